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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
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
        // All-files access starts ungranted, as on a device (Robolectric allows every app op).
        app.getSystemService(android.app.AppOpsManager.class).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                app.getPackageName(), android.app.AppOpsManager.MODE_DEFAULT);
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
     * Writes a small real APK: a zip holding the package's manifest compiled to Android's binary
     * XML (package, versionName, application label), which the device's package parser reads, and
     * a code entry of incompressible bytes that gives the file its size.
     */
    public static void writeApk(File apk, String pkg, String label, String version, int size) {
        apk.getParentFile().mkdirs();
        byte[] code = new byte[size];
        new Random(pkg.hashCode()).nextBytes(code);
        try (OutputStream file = new FileOutputStream(apk);
                ZipOutputStream zip = new ZipOutputStream(file)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(binaryManifest(pkg, label, version));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(code);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * {@code <manifest package=P android:versionCode="1" android:versionName=V><application
     * android:label=L/></manifest>} in binary XML: a string pool (the android attributes first, as
     * the resource map names them), the resource map, then the namespace and element chunks.
     */
    private static byte[] binaryManifest(String pkg, String label, String version) {
        String[] strings = {"versionCode", "versionName", "label", "android",
            "http://schemas.android.com/apk/res/android", "package", "manifest", "application",
            pkg, version, label};
        int[] attrIds = {android.R.attr.versionCode, android.R.attr.versionName,
            android.R.attr.label};
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0003).putShort((short) 8).putInt(0); // XML chunk; size set at the end
        int pool = b.position();
        b.putShort((short) 0x0001).putShort((short) 28).putInt(0).putInt(strings.length)
                .putInt(0).putInt(0).putInt(28 + 4 * strings.length).putInt(0);
        int offset = 0;
        for (String str : strings) {
            b.putInt(offset);
            offset += 4 + 2 * str.length();
        }
        for (String str : strings) {
            b.putShort((short) str.length());
            for (char ch : str.toCharArray()) {
                b.putChar(ch);
            }
            b.putShort((short) 0);
        }
        while (b.position() % 4 != 0) {
            b.put((byte) 0);
        }
        b.putInt(pool + 4, b.position() - pool);
        b.putShort((short) 0x0180).putShort((short) 8).putInt(8 + 4 * attrIds.length);
        for (int id : attrIds) {
            b.putInt(id);
        }
        b.putShort((short) 0x0100).putShort((short) 16).putInt(24).putInt(1).putInt(-1)
                .putInt(3).putInt(4);
        // Attributes: namespace, name, raw string, then a typed value (string 0x03, int 0x10).
        int[][] manifestAttrs = {{-1, 5, 8, 0x03, 8}, {4, 0, -1, 0x10, 1}, {4, 1, 9, 0x03, 9}};
        startElement(b, 6, manifestAttrs);
        startElement(b, 7, new int[][] {{4, 2, 10, 0x03, 10}});
        b.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1)
                .putInt(-1).putInt(7);
        b.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1)
                .putInt(-1).putInt(6);
        b.putShort((short) 0x0101).putShort((short) 16).putInt(24).putInt(1).putInt(-1)
                .putInt(3).putInt(4);
        b.putInt(4, b.position());
        return Arrays.copyOf(b.array(), b.position());
    }

    private static void startElement(ByteBuffer b, int name, int[][] attrs) {
        b.putShort((short) 0x0102).putShort((short) 16).putInt(36 + 20 * attrs.length).putInt(1)
                .putInt(-1).putInt(-1).putInt(name).putShort((short) 20).putShort((short) 20)
                .putShort((short) attrs.length).putShort((short) 0).putShort((short) 0)
                .putShort((short) 0);
        for (int[] a : attrs) {
            b.putInt(a[0]).putInt(a[1]).putInt(a[2]).putShort((short) 8).put((byte) 0)
                    .put((byte) a[3]).putInt(a[4]);
        }
    }
}
