/*
 * Lists one directory's contents and builds the pick list that FolderActivity holds for every
 * folder. onCreateView reads the path argument, lists and sorts the folder, and binds the rows
 * through FolderAdapter. Tapping a directory row asks the activity to push a new fragment, and
 * tapping a file row calls pick, which adds a Storage_model unless that path is already in the
 * list. After every change to that list, refreshBottomAdapterFolderFragment updates the bar's
 * counter, the open sheet's counter and the check marks. The send button lists apps that accept
 * ACTION_SEND_MULTIPLE, and the chosen app is started directly with FileProvider URIs for all
 * picked paths.
 */
package com.ValteRix.bluetoothsharefilesender.manager.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.bluetoothsharefilesender.R;
import com.ValteRix.bluetoothsharefilesender.manager.adapters.Selected_Adapter;
import com.ValteRix.bluetoothsharefilesender.manager.app.FolderActivity;
import com.ValteRix.bluetoothsharefilesender.manager.models.FileInfo;
import com.ValteRix.bluetoothsharefilesender.manager.models.Storage_model;
import com.ValteRix.bluetoothsharefilesender.manager.utils.SpaceFormatter;
import com.ValteRix.bluetoothsharefilesender.manager.utils.ThumbnailLoader;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists one folder's entries. Tapping a folder opens it, tapping a file adds it to the activity's
 * picked files; the bar at the bottom shows how many are picked, lists them and sends them.
 */
public class FolderFragment extends Fragment {

    /**
     * newInstance stores the absolute path under this key and onCreateView reads it back. Fragment
     * arguments survive re-creation, so the folder is restored after a configuration change.
     */
    private static final String ARG_PATH = "path";

    // One pool for the whole process, rather than one per opened folder.
    private static ThumbnailLoader thumbnailLoader;

    File folder;
    /**
     * Rebuilt each time the view is created. Coming back to this folder through the back stack
     * therefore rereads its current contents.
     */
    ArrayList<FileInfo> entries = new ArrayList<>();
    SpaceFormatter spaceFormatter = new SpaceFormatter();
    FolderAdapter folderAdapter;
    TextView itemCount_storage;
    /**
     * Null until showSelectedFiles opens a sheet. After that it points at the counter of the last
     * sheet opened, even once that sheet is dismissed.
     */
    TextView tv_itemCount;

    public static FolderFragment newInstance(File folder) {
        FolderFragment fragment = new FolderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, folder.getAbsolutePath());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_folder, container, false);
        // requireArguments throws if the fragment was made without newInstance.
        folder = new File(requireArguments().getString(ARG_PATH));
        // The static loader is created with the first fragment's resources and reused by every
        // later fragment.
        if (thumbnailLoader == null) {
            thumbnailLoader = new ThumbnailLoader(getResources());
        }

        // listFiles gives null for a folder that can't be read; it is shown as empty.
        entries.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            // Folders first, then files, each by name.
            Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory())
                    .thenComparing(f -> f.getName().toLowerCase(Locale.ROOT)));
            for (File f : files) {
                entries.add(new FileInfo(f));
            }
        }

        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        folderAdapter = new FolderAdapter();
        list.setAdapter(folderAdapter);
        // Both an empty folder and an unreadable one show the no-items label.
        view.findViewById(R.id.label_noItems).setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);

        itemCount_storage = view.findViewById(R.id.itemCount_storage);
        // The counter starts from the shared list, so picks made in other folders show at once.
        itemCount_storage.setText(String.valueOf(pickedFiles().size()));
        view.findViewById(R.id.selectedItemLinear_storage).setOnClickListener(v -> showSelectedFiles());
        view.findViewById(R.id.send_apk_storage).setOnClickListener(v -> sendFilesDialog());
        return view;
    }

    ArrayList<Storage_model> pickedFiles() {
        // Only works when the host is FolderActivity; any other host makes this cast throw
        // ClassCastException.
        return ((FolderActivity) requireActivity()).getPickedFiles();
    }

    boolean isPicked(File file) {
        // A linear scan by absolute path. Every row bind runs this scan, so each bind costs one
        // comparison per picked file.
        for (Storage_model model : pickedFiles()) {
            if (model.getFile_path().equals(file.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A repeated tap leaves the list unchanged but still refreshes. Tapping a row never unpicks a
     * file; removal happens only through the sheet. The size string is formatted once, at pick
     * time.
     */
    void pick(File file) {
        if (!isPicked(file)) {
            pickedFiles().add(new Storage_model(file.getName(), spaceFormatter.format(file.length()), file.getAbsolutePath()));
        }
        refreshBottomAdapterFolderFragment();
    }

    /**
     * Called by Selected_Adapter after it removed a picked file: brings the counters and the
     * folder's rows up to date.
     */
    public void refreshBottomAdapterFolderFragment() {
        String count = String.valueOf(pickedFiles().size());
        itemCount_storage.setText(count);
        if (tv_itemCount != null) {
            tv_itemCount.setText(count);
        }
        // Rebinds every row so the check marks follow removals made from the sheet.
        folderAdapter.notifyDataSetChanged();
    }

    void showSelectedFiles() {
        if (pickedFiles().isEmpty()) {
            Toast.makeText(requireContext(), "select files", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each call inflates a new sheet and points tv_itemCount at its counter.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.bottomsheet_dialog, null);
        dialog.setContentView(view);
        tv_itemCount = view.findViewById(R.id.tv_itemCount);
        tv_itemCount.setText(String.valueOf(pickedFiles().size()));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter gets the activity's list itself, not a copy, together with this fragment.
        // Its removals therefore change what every folder sees, and it calls
        // refreshBottomAdapterFolderFragment afterwards.
        recyclerView.setAdapter(new Selected_Adapter(pickedFiles(), requireContext(), this));
        // "clear" drops every picked file, as in the main screen's sheet.
        view.findViewById(R.id.linearClearSend).setOnClickListener(v -> {
            pickedFiles().clear();
            dialog.cancel();
            // With the list cleared, this sets both counters to 0 and removes every check mark.
            refreshBottomAdapterFolderFragment();
        });
        dialog.show();
    }

    /**
     * Lists every activity that takes ACTION_SEND_MULTIPLE of any type; the tapped one gets the
     * picked files.
     */
    void sendFilesDialog() {
        if (pickedFiles().isEmpty()) {
            Toast.makeText(requireContext(), "select files", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("*/*");
        PackageManager pm = requireContext().getPackageManager();
        List<ResolveInfo> appsList = pm.queryIntentActivities(sendIntent, 0);
        // When no activity accepts the intent, the method returns without any message.
        if (appsList.isEmpty()) {
            return;
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_share);
        dialog.setCancelable(true);
        RecyclerView rvShare = dialog.findViewById(R.id.rv_share);
        rvShare.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter holds the dialog so that a tapped row can dismiss it before sending.
        rvShare.setAdapter(new ShareAppsAdapter(appsList, pm, dialog));
        dialog.show();
    }

    /**
     * Sends the picked files straight to the chosen activity as content URIs of the app's
     * FileProvider. A file outside the provider's paths stops the send.
     */
    void sendFiles(ResolveInfo app) {
        // getUriForFile throws IllegalArgumentException for a path outside the provider's
        // configured roots, and startActivity can throw if the target refuses. Because
        // startActivity comes last, any failure ends in one toast and nothing is sent.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // Setting the class name makes the intent explicit, so the system chooser is skipped.
            sendIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
            sendIntent.setType("*/*");
            ArrayList<Uri> uris = new ArrayList<>();
            for (Storage_model model : pickedFiles()) {
                // FileProvider only hands out URIs when this authority matches the one the
                // provider is registered under.
                uris.add(FileProvider.getUriForFile(requireContext(),
                        "com.ValteRix.bluetoothsharefilesender.provider", new File(model.getFile_path())));
            }
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Gives the started activity read access to the listed content URIs.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(requireContext(), "Unable to send the files", Toast.LENGTH_SHORT).show();
        }
    }

    static int iconOf(File file) {
        // Directories are checked first, so a folder named "x.pdf" still gets the folder icon.
        // Extensions are matched case-insensitively, for example "Clip.MP4" gets ic_youtube.
        if (file.isDirectory()) {
            return R.drawable.ic_folder;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".pdf")) {
            return R.drawable.ic_pdf;
        } else if (name.endsWith(".mp4")) {
            return R.drawable.ic_youtube;
        } else if (name.endsWith(".mp3") || name.endsWith(".opus")) {
            return R.drawable.ic_music;
        }
        return R.drawable.ic_file;
    }

    class FolderAdapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_storage, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            // Rows are recycled, so both branches set the visibility of both icons. The picture
            // icon is cleared before loading so it never shows the previous file's thumbnail while
            // the new one loads.
            final FileInfo fileInfo = entries.get(position);
            final File file = fileInfo.getFile();
            holder.folder_firstline.setText(file.getName());
            // Directories show an empty second line rather than a size.
            holder.folder_secondLine.setText(file.isDirectory() ? "" : spaceFormatter.format(file.length()));
            if (fileInfo.isPicture()) {
                holder.folder_generic_icon.setVisibility(View.GONE);
                holder.folder_picture_icon.setVisibility(View.VISIBLE);
                holder.folder_picture_icon.setImageDrawable(null);
                thumbnailLoader.load(fileInfo, holder.folder_picture_icon);
            } else {
                holder.folder_picture_icon.setVisibility(View.GONE);
                holder.folder_generic_icon.setVisibility(View.VISIBLE);
                holder.folder_generic_icon.setImageResource(iconOf(file));
            }
            // Only files can be picked, so a directory row never shows the check mark.
            holder.folder_check_icon.setVisibility(!file.isDirectory() && isPicked(file) ? View.VISIBLE : View.GONE);
            // The listener is set on every bind and captures the file bound at that moment, not
            // the position.
            holder.itemView.setOnClickListener(v -> {
                if (file.isDirectory()) {
                    ((FolderActivity) requireActivity()).openFolder(file);
                } else {
                    pick(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {

        ImageView folder_generic_icon, folder_picture_icon, folder_check_icon;
        TextView folder_firstline, folder_secondLine;

        RowHolder(@NonNull View itemView) {
            super(itemView);
            folder_generic_icon = itemView.findViewById(R.id.folder_generic_icon);
            folder_picture_icon = itemView.findViewById(R.id.folder_picture_icon);
            folder_check_icon = itemView.findViewById(R.id.folder_check_icon);
            folder_firstline = itemView.findViewById(R.id.folder_firstline);
            folder_secondLine = itemView.findViewById(R.id.folder_secondLine);
        }
    }

    /**
     * Same rows as the main screen's share list (BTShareAppsAdapter, which answers only to BTMain).
     */
    class ShareAppsAdapter extends RecyclerView.Adapter<ShareHolder> {

        List<ResolveInfo> appsList;
        PackageManager pm;
        Dialog dialog;

        ShareAppsAdapter(List<ResolveInfo> appsList, PackageManager pm, Dialog dialog) {
            this.appsList = appsList;
            this.pm = pm;
            this.dialog = dialog;
        }

        @NonNull
        @Override
        public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShareHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.btshareappsadapter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShareHolder holder, int position) {
            // appsList comes from queryIntentActivities in sendFilesDialog and is read in that
            // order.
            final ResolveInfo app = appsList.get(position);
            holder.app_name.setText(app.loadLabel(pm));
            holder.app_icon.setImageDrawable(app.loadIcon(pm));
            holder.itemView.setOnClickListener(v -> {
                // The dialog is dismissed first, so a failed send leaves only the toast on screen.
                dialog.dismiss();
                sendFiles(app);
            });
        }

        @Override
        public int getItemCount() {
            return appsList.size();
        }
    }

    static class ShareHolder extends RecyclerView.ViewHolder {

        TextView app_name;
        ImageView app_icon;

        ShareHolder(@NonNull View itemView) {
            super(itemView);
            app_name = itemView.findViewById(R.id.app_name);
            app_icon = itemView.findViewById(R.id.app_icon);
        }
    }
}
