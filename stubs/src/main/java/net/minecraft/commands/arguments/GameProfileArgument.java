// Stand-in for Minecraft's GameProfileArgument (1.20.1)
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** A command argument naming players, by a plain name or a player selector. */
public final class GameProfileArgument {
    private GameProfileArgument() {
    }

    /** Parsed player targets, resolved to profiles when the command runs. */
    public interface Result {
        Collection<GameProfile> m_6474_(CommandSourceStack source) throws CommandSyntaxException;
    }

    /** Readable: reads a player name (up to the next space) or a players-only selector. */
    public static Result parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            int start = reader.getCursor();
            EntitySelector selector = EntitySelector.parse(reader);
            if (!selector.playersOnly()) {
                throw new CommandSyntaxException("Only players may be affected by this command, but the provided selector includes entities",
                    reader.getString(), start);
            }
            return new SelectorResult(selector);
        }
        int start = reader.getCursor();
        while (reader.canRead() && !Character.isWhitespace(reader.peek())) {
            reader.skip();
        }
        if (reader.getCursor() == start) {
            throw new CommandSyntaxException("Expected a player name", reader.getString(), start);
        }
        return new NameResult(reader.getString().substring(start, reader.getCursor()));
    }

    /** Readable: a player given by name; resolves to that online player's profile. */
    public record NameResult(String name) implements Result {
        @Override
        public Collection<GameProfile> m_6474_(CommandSourceStack source) throws CommandSyntaxException {
            ServerPlayer player = source.m_81377_().m_6846_().m_11255_(this.name);
            if (player == null) {
                throw new CommandSyntaxException("That player does not exist");
            }
            return List.of(player.m_36316_());
        }
    }

    /** Readable: players given by a selector. */
    public record SelectorResult(EntitySelector selector) implements Result {
        @Override
        public Collection<GameProfile> m_6474_(CommandSourceStack source) throws CommandSyntaxException {
            List<GameProfile> profiles = new ArrayList<>();
            for (Entity entity : this.selector.m_121160_(source)) {
                if (entity instanceof Player player) {
                    profiles.add(player.m_36316_());
                }
            }
            if (profiles.isEmpty()) {
                throw new CommandSyntaxException("No player was found");
            }
            return profiles;
        }
    }
}
