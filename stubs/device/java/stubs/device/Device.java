// Stand-in for what a real device has and Robolectric's device lacks: its media store (see
// MediaStoreProvider), a few installed apps with their APK files (some of them system apps), and
// among them the device's Bluetooth share app, whose activity takes ACTION_SEND_MULTIPLE of "*/*".
// The launcher and the tests call setUp(app) once the application exists, and copyInto(folder) to
// put files on the device's external storage. Own code, written from the app's calls.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Random;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

public final class Device {
    /** The device's Bluetooth share app and its activity that takes ACTION_SEND_MULTIPLE. */
    public static final String BLUETOOTH_PACKAGE = "com.android.bluetooth";
    public static final String BLUETOOTH_ACTIVITY =
            "com.android.bluetooth.opp.BluetoothOppLauncherActivity";

    /** package, label, versionName, system ("s") or user ("u"), APK size in KiB. */
    private static final String[][] APPS = {
        {BLUETOOTH_PACKAGE, "Bluetooth", "15", "s", "900"},
        {"com.android.settings", "Settings", "15", "s", "2400"},
        {"com.android.calculator2", "Calculator", "8.2", "s", "300"},
        {"org.example.notes", "Notes", "2.3.1", "u", "1200"},
        {"org.example.photoeditor", "Photo Editor", "1.0.4", "u", "600"},
    };

    /** 2024-01-15 10:00 UTC; each app was installed a day after the one before it. */
    private static final long FIRST_INSTALL = 1705312800000L;

    private Device() {}

    /** Registers the media store and installs the device's apps on Robolectric's device. */
    public static void setUp(Application app) {
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        media.name = MediaStoreProvider.class.getName();
        media.packageName = "com.android.providers.media";
        media.exported = true;
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(media);

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The app's own uid maps to its package, as on a device (Environment.isExternalStorageManager reads it).
        pm.setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        // The user's storage volume (Environment.isExternalStorageManager() checks the first one).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated/0");
        File appsDir = new File(app.getFilesDir(), "device/app");
        for (int i = 0; i < APPS.length; i++) {
            String[] a = APPS[i];
            File apk = new File(appsDir, a[0] + "-1/base.apk");
            writeApk(apk, a[0], a[1], a[2], Integer.parseInt(a[4]) * 1024);

            ApplicationInfo info = new ApplicationInfo();
            info.packageName = a[0];
            info.nonLocalizedLabel = a[1];
            info.flags = "s".equals(a[3]) ? ApplicationInfo.FLAG_SYSTEM : 0;
            info.sourceDir = info.publicSourceDir = apk.getAbsolutePath();
            info.enabled = true;
            PackageInfo pkg = new PackageInfo();
            pkg.packageName = a[0];
            pkg.versionName = a[2];
            pkg.applicationInfo = info;
            pkg.firstInstallTime = pkg.lastUpdateTime = FIRST_INSTALL + i * 86_400_000L;
            pm.installPackage(pkg);
            pm.setApplicationIcon(a[0], app.getPackageManager().getDefaultActivityIcon());
        }

        ComponentName share = new ComponentName(BLUETOOTH_PACKAGE, BLUETOOTH_ACTIVITY);
        ActivityInfo activity = pm.addActivityIfNotPresent(share);
        activity.exported = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SEND);
        filter.addAction(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        pm.addIntentFilterForActivity(share, filter);
    }

    /** Copies the files and folders under {@code from} into the device's external storage. */
    public static void copyInto(File from) {
        Path source = from.toPath();
        Path target = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path dest = target.resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes a small APK-shaped zip: a manifest naming the package (as text, not the compiled
     * binary form) and a code entry of incompressible bytes that gives the file its size.
     */
    private static void writeApk(File apk, String pkg, String label, String version, int size) {
        apk.getParentFile().mkdirs();
        byte[] code = new byte[size];
        new Random(pkg.hashCode()).nextBytes(code);
        String manifest = "<manifest package=\"" + pkg + "\" versionName=\"" + version + "\">"
                + "<application label=\"" + label + "\"/></manifest>\n";
        try (OutputStream file = new FileOutputStream(apk);
                ZipOutputStream zip = new ZipOutputStream(file)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(code);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
