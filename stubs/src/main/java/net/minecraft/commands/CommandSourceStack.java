// Stand-in for Minecraft's CommandSourceStack (1.20.1)
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Who runs a command (a player or the server console), where, and the failures reported back to it. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final ServerLevel level;
    private final Vec3 position;
    private final List<Component> failures = new ArrayList<>();

    private CommandSourceStack(MinecraftServer server, ServerPlayer player, ServerLevel level, Vec3 position) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.position = position;
    }

    /** Readable: a source for a player, at the player's position and level. */
    public static CommandSourceStack forPlayer(ServerPlayer player) {
        return new CommandSourceStack(player.f_8924_, player, player.m_284548_(),
            new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()));
    }

    /** Readable: the server console, in the overworld at the origin. */
    public static CommandSourceStack forServer(MinecraftServer server) {
        return new CommandSourceStack(server, null, server.m_129783_(), Vec3.f_82478_);
    }

    public MinecraftServer m_81377_() {
        return this.server;
    }

    /** The player running the command, or null when the source is not a player. */
    public ServerPlayer m_230896_() {
        return this.player;
    }

    /** Reports a failure: kept in failures() and, for a player, sent to that player as a system message. */
    public void m_81352_(Component message) {
        this.failures.add(message);
        if (this.player != null) {
            this.player.m_213846_(message);
        }
    }

    /** Readable: the failures reported to this source, in order. */
    public List<Component> failures() {
        return Collections.unmodifiableList(this.failures);
    }

    /** Readable: the level the command runs in. */
    public ServerLevel level() {
        return this.level;
    }

    /** Readable: the position the command runs at. */
    public Vec3 position() {
        return this.position;
    }
}
