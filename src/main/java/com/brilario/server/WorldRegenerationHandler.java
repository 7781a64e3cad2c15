/*
 * Runs a full world regeneration in stages that survive a server restart. A player request saves
 * the server, writes a marker file beside the world folder, records a backup size in it and starts
 * a 60-tick countdown. When the server stops or is about to start, a pending marker causes the
 * region, entities and poi directories of the world and its dimensions to be deleted, and a
 * completion file holding the backup size is written inside the world folder. Failures leave a
 * failure file instead, and the next player to log in is told of either outcome. The static
 * scheduled-server reference and tick counter are shared by scheduling, ticking and stop handling.
 */
package com.brilario.server;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.slf4j.Logger;

public final class WorldRegenerationHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String PENDING_BACKUP = "PENDING_BACKUP";
    private static final String BACKUP_COMPLETE = "BACKUP_COMPLETE";
    private static final String MARKER_NAME = ".datastick-full-regeneration";
    private static final String COMPLETE_NAME = ".datastick-regeneration-complete";
    private static final String FAILED_NAME = ".datastick-regeneration-failed";
    /**
     * Reflected field of MinecraftServer that holds the LevelStorageAccess; storageAccess reads it
     * to reach the backup call, and the static initializer makes it accessible once.
     */
    private static final Field STORAGE_SOURCE = ObfuscationReflectionHelper.findField(MinecraftServer.class, "f_129744_");
    /**
     * Set only after a successful schedule and cleared when the countdown ends or that server
     * stops; while it is non-null a second schedule is refused.
     */
    private static MinecraftServer scheduledServer;
    /**
     * Ticks left before the scheduled server is acted on; it drops by one per END-phase tick, so
     * 60 is about three seconds at 20 ticks per second.
     */
    private static int shutdownTicks;

    static {
        STORAGE_SOURCE.setAccessible(true);
    }

    private WorldRegenerationHandler() { }

    /**
     * Returns false with player feedback when a schedule or marker already exists, when the world
     * has no level.dat, or when any save, backup or marker step throws; true means the marker
     * reached BACKUP_COMPLETE and the countdown started.
     */
    public static boolean schedule(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;
        Path worldRoot = worldRoot(server);
        Path marker = markerPath(worldRoot);
        // Both an in-memory schedule and a marker left by an earlier run count as pending, so a
        // restart cannot schedule twice.
        if (scheduledServer != null || Files.exists(marker)) {
            ActionFeedback.send(player, "message.brilario.world_regeneration_already_pending");
            return false;
        }
        if (!Files.isRegularFile(worldRoot.resolve("level.dat"))) {
            ActionFeedback.send(player, "message.brilario.world_regeneration_failed");
            return false;
        }
        try {
            server.m_195514_(true, true, true);
            // Old status files are removed first so a later login does not report an earlier
            // outcome.
            Files.deleteIfExists(worldRoot.resolve(COMPLETE_NAME));
            Files.deleteIfExists(worldRoot.resolve(FAILED_NAME));
            // The marker is written as PENDING_BACKUP before the backup call, so if the process
            // dies mid-backup the next start sees an unfinished backup and retries it.
            writeState(marker, PENDING_BACKUP);
            long backupBytes = storageAccess(server).m_78312_();
            // The marker now holds BACKUP_COMPLETE on its first line and the byte count on its
            // second, the format readState parses.
            writeBackupComplete(marker, backupBytes);
            LOGGER.info("DataStick created a {} byte backup before full world regeneration", backupBytes);
        } catch (Exception exception) {
            LOGGER.error("DataStick could not schedule full world regeneration", exception);
            try {
                // Removing the marker keeps processPendingRegeneration from deleting chunk data
                // for a request that was never confirmed.
                Files.deleteIfExists(marker);
            } catch (IOException markerException) {
                LOGGER.warn("DataStick could not clear the regeneration marker", markerException);
            }
            ActionFeedback.send(player, "message.brilario.world_regeneration_failed");
            return false;
        }
        scheduledServer = server;
        shutdownTicks = 60;
        server.m_6846_().m_240416_(
                Component.m_237115_("message.brilario.world_regeneration_scheduled"), false);
        return true;
    }

    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase of the server that scheduled is counted, so START-phase ticks or
        // ticks from another server instance do not shorten the delay.
        if (event.phase != TickEvent.Phase.END || scheduledServer == null || event.getServer() != scheduledServer) {
            return;
        }
        shutdownTicks--;
        if (shutdownTicks <= 0) {
            event.getServer().m_195514_(true, true, true);
            // Clearing scheduledServer right after this call means the countdown acts only once.
            event.getServer().m_7570_(false);
            scheduledServer = null;
        }
    }

    /**
     * At stop, canCreateBackup is false, so a marker still at PENDING_BACKUP is left for the next
     * start, and failures are logged without throwing; the finally block clears this server's
     * schedule even if processing throws.
     */
    public static void onServerStopped(ServerStoppedEvent event) {
        try {
            processPendingRegeneration(event.getServer(), false, false);
        } finally {
            if (scheduledServer == event.getServer()) {
                scheduledServer = null;
            }
            shutdownTicks = 0;
        }
    }

    /**
     * At start a missing backup can still be made, and a failure after a finished backup throws
     * out of this handler, so WorldGenerationController.apply runs only when processing returned
     * normally.
     */
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        processPendingRegeneration(event.getServer(), true, true);
        WorldGenerationController.apply(event.getServer());
    }

    /**
     * A completion file takes precedence over a failure file; each is deleted after its message,
     * so only the first player to log in afterwards sees it.
     */
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Path worldRoot = worldRoot(player.f_8924_);
        Path complete = worldRoot.resolve(COMPLETE_NAME);
        Path failed = worldRoot.resolve(FAILED_NAME);
        try {
            if (Files.isRegularFile(complete)) {
                // Holds text such as "12.5 MB" or "?" from formatMegabytes, passed as the message
                // argument.
                String backupSize = Files.readString(complete, StandardCharsets.UTF_8).trim();
                ActionFeedback.send(player, "message.brilario.world_regeneration_complete", backupSize);
                Files.deleteIfExists(complete);
            } else if (Files.isRegularFile(failed)) {
                ActionFeedback.send(player, "message.brilario.world_regeneration_failed");
                Files.deleteIfExists(failed);
            }
        } catch (IOException exception) {
            LOGGER.warn("DataStick could not read regeneration status", exception);
        }
    }

    /**
     * canCreateBackup says whether the backup call may still be made; failHard says whether a
     * failure after a completed backup should throw.
     */
    private static void processPendingRegeneration(
            MinecraftServer server, boolean canCreateBackup, boolean failHard) {
        Path worldRoot = worldRoot(server);
        Path marker = markerPath(worldRoot);
        if (!Files.isRegularFile(marker)) {
            return;
        }
        final RegenerationState state;
        try {
            state = readState(marker);
        } catch (IOException exception) {
            handleProcessingFailure(worldRoot, marker, false, failHard, exception);
            return;
        }
        long backupBytes = state.backupBytes();
        boolean backupComplete = state.backupComplete();
        // With no finished backup and no way to make one, nothing is deleted and the marker stays
        // for a later call.
        if (!backupComplete && !canCreateBackup) {
            LOGGER.warn("DataStick regeneration is waiting for the next world start because the server storage lock has already been released");
            return;
        }
        try {
            // A marker left at PENDING_BACKUP, for example by a crash during schedule, gets its
            // backup here before any deletion.
            if (!backupComplete) {
                backupBytes = storageAccess(server).m_78312_();
                writeBackupComplete(marker, backupBytes);
                backupComplete = true;
                LOGGER.info("DataStick created a {} byte backup before full world regeneration", backupBytes);
            }
            int deletedDirectories = deleteGeneratedChunkData(worldRoot);
            // The marker is removed only after deletion succeeds; if deleteGeneratedChunkData
            // throws, the marker stays at BACKUP_COMPLETE and the next start retries the deletion.
            Files.deleteIfExists(marker);
            Files.writeString(
                    worldRoot.resolve(COMPLETE_NAME),
                    formatMegabytes(backupBytes),
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING);
            LOGGER.warn("DataStick completed full world regeneration preparation; removed {} generated-data directories",
                    deletedDirectories);
        } catch (Exception exception) {
            handleProcessingFailure(worldRoot, marker, backupComplete, failHard, exception);
        }
    }

    /**
     * Before a backup exists, no world data has been deleted, so the marker is replaced by a
     * failure file holding the exception text and the request ends. After a backup the marker is
     * kept so deletion is retried; with failHard the error is rethrown as IllegalStateException,
     * and otherwise only the log records it.
     */
    private static void handleProcessingFailure(
            Path worldRoot, Path marker, boolean backupComplete, boolean failHard, Exception exception) {
        LOGGER.error("DataStick full world regeneration failed", exception);
        if (!backupComplete) {
            try {
                Files.deleteIfExists(marker);
                Files.writeString(
                        worldRoot.resolve(FAILED_NAME),
                        exception.toString(),
                        StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE,
                        StandardOpenOption.TRUNCATE_EXISTING);
            } catch (IOException statusException) {
                LOGGER.error("DataStick could not write regeneration failure status", statusException);
            }
            return;
        }
        if (failHard) {
            throw new IllegalStateException(
                    "DataStick cannot safely load a partially regenerated world. Restore the automatic backup or retry after fixing filesystem access.",
                    exception);
        }
    }

    /**
     * Collects region, entities and poi under the world root, DIM-1 and DIM1, plus every directory
     * with those names below dimensions, then deletes the ones that exist and returns how many it
     * deleted.
     */
    private static int deleteGeneratedChunkData(Path worldRoot) throws IOException {
        Path normalizedRoot = worldRoot.toAbsolutePath().normalize();
        List<Path> targets = new ArrayList<>();
        addDimensionTargets(targets, normalizedRoot);
        addDimensionTargets(targets, normalizedRoot.resolve("DIM-1"));
        addDimensionTargets(targets, normalizedRoot.resolve("DIM1"));
        Path customDimensions = normalizedRoot.resolve("dimensions");
        if (Files.isDirectory(customDimensions)) {
            try (Stream<Path> paths = Files.walk(customDimensions)) {
                paths.filter(Files::isDirectory)
                        .filter(WorldRegenerationHandler::isGeneratedDataDirectory)
                        .forEach(targets::add);
            }
        }
        // Normalizing and the startsWith check keep every target inside the world root; paths with
        // more name elements sort first, so a nested match is removed before any ancestor that
        // also matched.
        targets = targets.stream()
                .map(path -> path.toAbsolutePath().normalize())
                .filter(path -> path.startsWith(normalizedRoot))
                .distinct()
                .sorted(Comparator.comparingInt(Path::getNameCount).reversed())
                .toList();
        int deleted = 0;
        for (Path target : targets) {
            // Missing targets, such as those of a dimension never visited or already removed with
            // an ancestor, are skipped and not counted.
            if (Files.exists(target)) {
                deleteTree(target);
                deleted++;
            }
        }
        return deleted;
    }

    private static void addDimensionTargets(List<Path> targets, Path dimensionRoot) {
        targets.add(dimensionRoot.resolve("region"));
        targets.add(dimensionRoot.resolve("entities"));
        targets.add(dimensionRoot.resolve("poi"));
    }

    /**
     * Matches on the last name element only, so the walk of dimensions finds these names at any
     * depth.
     */
    private static boolean isGeneratedDataDirectory(Path path) {
        Path name = path.getFileName();
        if (name == null) {
            return false;
        }
        String value = name.toString();
        return "region".equals(value) || "entities".equals(value) || "poi".equals(value);
    }

    private static void deleteTree(Path target) throws IOException {
        try (Stream<Path> paths = Files.walk(target)) {
            // A parent path is a prefix of its children, so reverse order lists every child before
            // its parent and each directory is empty when it is deleted.
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                Files.deleteIfExists(path);
            }
        }
    }

    private static LevelStorageSource.LevelStorageAccess storageAccess(MinecraftServer server)
            throws ReflectiveOperationException {
        return (LevelStorageSource.LevelStorageAccess) STORAGE_SOURCE.get(server);
    }

    private static Path worldRoot(MinecraftServer server) {
        return server.m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize();
    }

    /**
     * Places the marker beside the world folder, outside the directories being deleted:
     * saves/world gives saves/world.datastick-full-regeneration. A path with no parent or no name
     * throws.
     */
    private static Path markerPath(Path worldRoot) {
        Path parent = worldRoot.getParent();
        Path fileName = worldRoot.getFileName();
        if (parent == null || fileName == null) {
            throw new IllegalStateException("DataStick could not resolve the world folder");
        }
        return parent.resolve(fileName + MARKER_NAME).toAbsolutePath().normalize();
    }

    private static void writeState(Path marker, String state) throws IOException {
        Files.writeString(marker, state, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING);
    }

    private static void writeBackupComplete(Path marker, long backupBytes) throws IOException {
        writeState(marker, BACKUP_COMPLETE + System.lineSeparator() + backupBytes);
    }

    /**
     * An empty file or a first line other than BACKUP_COMPLETE, including PENDING_BACKUP, reads as
     * no backup; a missing, negative or unparsable size becomes 0, which formatMegabytes shows as
     * "?".
     */
    private static RegenerationState readState(Path marker) throws IOException {
        List<String> lines = Files.readAllLines(marker, StandardCharsets.UTF_8);
        if (lines.isEmpty()) {
            return new RegenerationState(false, 0L);
        }
        boolean backupComplete = BACKUP_COMPLETE.equals(lines.get(0).trim());
        long backupBytes = 0L;
        if (backupComplete && lines.size() >= 2) {
            try {
                backupBytes = Math.max(0L, Long.parseLong(lines.get(1).trim()));
            } catch (NumberFormatException ignored) {
                LOGGER.warn("DataStick regeneration marker contains an invalid backup size");
            }
        }
        return new RegenerationState(backupComplete, backupBytes);
    }

    /**
     * Uses binary megabytes with one decimal in Locale.ROOT, so 5,242,880 bytes gives "5.0 MB".
     */
    private static String formatMegabytes(long bytes) {
        if (bytes <= 0L) {
            return "?";
        }
        return String.format(Locale.ROOT, "%.1f MB", bytes / 1024.0 / 1024.0);
    }

    private record RegenerationState(boolean backupComplete, long backupBytes) { }
}
