package app.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Zips a directory and unzips archives; failures throw, so callers can clean up. */
public class ZipUtils {

    /** Runs once an archive is fully unpacked. */
    public interface BaseTask {
        void onFinished();
    }

    public static void unZipFile(String zipPath, String targetDir) {
        unZipFile(zipPath, targetDir, null);
    }

    public static void unZipFile(String zipPath, String targetDir, BaseTask task) {
        File dir = new File(targetDir);
        dir.mkdirs();
        try (ZipFile zip = new ZipFile(zipPath)) {
            String root = dir.getCanonicalPath() + File.separator;
            for (java.util.Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) throw new IOException("bad zip entry " + entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    FileUtils.copy(in, os);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("unzip " + zipPath + " failed", e);
        }
        if (task != null) task.onFinished();
    }

    /** Packs the files under srcPath (a file or a directory) into zipPath. */
    public static void zipFile(String srcPath, String zipPath) {
        File src = new File(srcPath);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(zos, src, src.isDirectory() ? "" : src.getName());
        } catch (IOException e) {
            throw new IllegalStateException("zip " + srcPath + " failed", e);
        }
    }

    private static void add(ZipOutputStream zos, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) return;
            for (File child : children) add(zos, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            FileUtils.copy(in, zos);
        }
        zos.closeEntry();
    }
}
