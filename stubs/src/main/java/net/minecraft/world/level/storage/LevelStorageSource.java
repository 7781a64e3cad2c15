// Stand-in for Minecraft's LevelStorageSource (1.20.1): the folder holding worlds, and access to one world
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LevelStorageSource {
    private static final DateTimeFormatter BACKUP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public LevelStorageAccess createAccess(String levelId) {
        return new LevelStorageAccess(levelId);
    }

    public class LevelStorageAccess {
        private final String levelId;
        private final Path levelDirectory;

        LevelStorageAccess(String levelId) {
            this.levelId = levelId;
            this.levelDirectory = baseDir.resolve(levelId);
        }

        public String getLevelId() { return levelId; }

        public Path getLevelDirectory() { return levelDirectory; }

        public Path getLevelPath(LevelResource resource) { return levelDirectory.resolve(resource.getId()); }

        /**
         * makeWorldBackup: zips the world folder into TIME_LEVELID.zip beside it (entries under LEVELID/) and returns
         * the zip's size in bytes.
         */
        public long m_78312_() throws IOException {
            String stamp = LocalDateTime.now().format(BACKUP_TIME);
            // The zip goes into the folder that holds the worlds, whereas Minecraft writes world
            // backups to a separate backups folder.
            Path zip = baseDir.resolve(stamp + "_" + levelId + ".zip");
            for (int suffix = 1; Files.exists(zip); suffix++) {
                zip = baseDir.resolve(stamp + "_" + levelId + "_" + suffix + ".zip");
            }
            List<Path> files;
            try (Stream<Path> walk = Files.walk(levelDirectory)) {
                files = walk.filter(Files::isRegularFile).sorted().toList();
            }
            try (OutputStream out = Files.newOutputStream(zip); ZipOutputStream zipOut = new ZipOutputStream(out)) {
                for (Path file : files) {
                    String relative = levelDirectory.relativize(file).toString().replace('\\', '/');
                    if (relative.equals("session.lock")) {
                        continue;
                    }
                    zipOut.putNextEntry(new ZipEntry(levelId + "/" + relative));
                    Files.copy(file, zipOut);
                    zipOut.closeEntry();
                }
            }
            return Files.size(zip);
        }
    }
}
