/*
 * Shows a list of Storage_model entries as rows with the file's name, size and a type icon, and
 * lets each row be removed. The adapter keeps the list reference it is given, so a removal changes
 * the caller's list too. Tapping a row's cancel image removes that entry, redraws the rows and
 * then calls refreshBottomAdapterFolderFragment on the FolderFragment so it can update. Icons are
 * chosen by file extension: image files load from their own path through Glide, while PDF, MP4 and
 * audio files get fixed drawables, and everything else gets a generic file icon.
 */
package com.ValteRix.bluetoothsharefilesender.manager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.bluetoothsharefilesender.R;
import com.ValteRix.bluetoothsharefilesender.manager.fragments.FolderFragment;
import com.ValteRix.bluetoothsharefilesender.manager.models.Storage_model;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Selected_Adapter extends RecyclerView.Adapter<Selected_Adapter.ViewHolder> {

    /**
     * Backing list shared with the caller; getItemCount and every bind read it directly, so edits
     * made here or by the caller show after a notify call.
     */
    ArrayList<Storage_model> modelArrayList;
    Context context;
    FolderFragment folderFragment;

    public Selected_Adapter(ArrayList<Storage_model> modelArrayList, Context context, FolderFragment folderFragment) {
        this.modelArrayList = modelArrayList;
        this.context = context;
        this.folderFragment = folderFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself; the parent is
        // passed only so the row's layout params are built.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_item_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Storage_model storage_model = modelArrayList.get(position);
        holder.itemName.setText(storage_model.getFile_name());
        holder.itemSize.setText(storage_model.getFile_size());

        // The listener removes the entry at the position captured when this row was bound.
        holder.imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelArrayList.remove(position);
                notifyDataSetChanged();
                notifyItemChanged(position);
                folderFragment.refreshBottomAdapterFolderFragment();
            }
        });

        //For Icon
        String path_string = modelArrayList.get(position).getFile_path();

        // Load appropriate icon based on file type
        if (path_string.endsWith(".png") || path_string.endsWith(".jpeg") ||
                path_string.endsWith(".jpg")) {
            // Matching uses case-sensitive endsWith, so "photo.JPG" skips this branch and gets
            // ic_file; matching files load straight from their path so the row shows the picture
            // itself.
            Glide.with(context).load(modelArrayList.get(position).getFile_path()).into(holder.icon);
        } else if (path_string.endsWith(".pdf")) {
            Glide.with(context).load(R.drawable.ic_pdf).into(holder.icon);
        } else if (path_string.endsWith(".mp4")) {
            Glide.with(context).load(R.drawable.ic_youtube).into(holder.icon);
        } else if (path_string.endsWith(".opus") || path_string.endsWith(".mp3")) {
            Glide.with(context).load(R.drawable.ic_music).into(holder.icon);
        } else {
            // Default icon for unknown file types
            Glide.with(context).load(R.drawable.ic_file).into(holder.icon);
        }
    }

    // Icon end

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so each cancel tap lowers it by one.
        return modelArrayList.size();
    }

    /**
     * Each ViewHolder looks up its four views once when the row is inflated, so binding only sets
     * text, images and the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon,imgCancel;
        TextView itemName, itemSize;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            imgCancel = itemView.findViewById(R.id.imgCancel);
            itemName = itemView.findViewById(R.id.itemName);
            itemSize = itemView.findViewById(R.id.itemSize);
        }
    }
}
