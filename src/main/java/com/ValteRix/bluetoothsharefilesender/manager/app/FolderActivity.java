package com.ValteRix.bluetoothsharefilesender.manager.app;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.bluetoothsharefilesender.R;
import com.ValteRix.bluetoothsharefilesender.manager.fragments.FolderFragment;
import com.ValteRix.bluetoothsharefilesender.manager.models.Storage_model;

import java.io.File;
import java.util.ArrayList;

/**
 * Storage browser. Starts on the root of external storage; each opened folder is a new fragment on
 * the back stack, so back goes up one level and, at the root, finishes back to the caller.
 */
public class FolderActivity extends AppCompatActivity {

    // The picked files, shared by every folder's fragment so picks survive moving between folders.
    ArrayList<Storage_model> pickedFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, FolderFragment.newInstance(Environment.getExternalStorageDirectory()))
                    .commit();
        }
    }

    public void openFolder(File folder) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, FolderFragment.newInstance(folder))
                .addToBackStack(null)
                .commit();
    }

    public ArrayList<Storage_model> getPickedFiles() {
        return pickedFiles;
    }
}
