// Stand-in for Minecraft's EntitySelector (1.20.1)
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * A parsed target selector: @a (all players), @p (nearest player), @s (the source's own entity) or
 * @e (all living-world entities), with the options type=[!]id, name=[!]text and limit=N.
 */
public class EntitySelector {
    private final char kind;
    private final ResourceLocation type;
    private final boolean typeInverted;
    private final String name;
    private final boolean nameInverted;
    private final int limit;

    private EntitySelector(char kind, ResourceLocation type, boolean typeInverted, String name, boolean nameInverted,
                           int limit) {
        this.kind = kind;
        this.type = type;
        this.typeInverted = typeInverted;
        this.name = name;
        this.nameInverted = nameInverted;
        this.limit = limit;
    }

    /** Readable: reads a selector starting at '@'. */
    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        reader.expect('@');
        // Only @a, @e, @p and @s are read here; the game also accepts @r.
        if (!reader.canRead() || "aeps".indexOf(reader.peek()) < 0) {
            throw new CommandSyntaxException("Unknown selector type '" + reader.getRemaining() + "'", reader.getString(), start);
        }
        char kind = reader.read();
        ResourceLocation type = null;
        boolean typeInverted = false;
        String name = null;
        boolean nameInverted = false;
        int limit = kind == 'p' || kind == 's' ? 1 : Integer.MAX_VALUE;
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                int optionStart = reader.getCursor();
                String option = reader.readUnquotedString();
                reader.skipWhitespace();
                reader.expect('=');
                reader.skipWhitespace();
                boolean inverted = reader.canRead() && reader.peek() == '!';
                if (inverted) {
                    reader.skip();
                }
                int valueStart = reader.getCursor();
                while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']') {
                    reader.skip();
                }
                // The value is the raw text up to ',' or ']', so any quotes stay in it; the game
                // reads name values as possibly quoted strings.
                String value = reader.getString().substring(valueStart, reader.getCursor()).trim();
                // A repeated option overwrites the earlier one here, whereas the game rejects
                // repeats, apart from inverted name and type options, which it combines.
                switch (option) {
                    case "type" -> {
                        // Any well-formed id passes here, registered or not, and an unregistered
                        // one then matches nothing; the game rejects unknown entity types.
                        type = ResourceLocation.m_135820_(value);
                        if (type == null) {
                            throw new CommandSyntaxException("Invalid entity type '" + value + "'", reader.getString(), valueStart);
                        }
                        typeInverted = inverted;
                    }
                    case "name" -> {
                        name = value;
                        nameInverted = inverted;
                    }
                    case "limit" -> {
                        int parsed;
                        try {
                            parsed = Integer.parseInt(value);
                        } catch (NumberFormatException exception) {
                            parsed = 0;
                        }
                        if (inverted || parsed < 1) {
                            throw new CommandSyntaxException("Limit must be at least 1", reader.getString(), valueStart);
                        }
                        limit = kind == 's' ? 1 : parsed;
                    }
                    // Only type, name and limit are known here, so the game's other options, such
                    // as distance or tag, end in this error.
                    default -> throw new CommandSyntaxException("Unknown option '" + option + "'", reader.getString(), optionStart);
                }
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ',') {
                    reader.skip();
                    reader.skipWhitespace();
                }
            }
            reader.expect(']');
        }
        return new EntitySelector(kind, type, typeInverted, name, nameInverted, limit);
    }

    /** Readable: whether this selector can only match players. */
    public boolean playersOnly() {
        return this.kind != 'e';
    }

    /** The entities this selector matches for the given source. */
    public List<? extends Entity> m_121160_(CommandSourceStack source) throws CommandSyntaxException {
        List<Entity> found = new ArrayList<>();
        List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();
        switch (this.kind) {
            case 's' -> {
                // @s matches only a player source here, while the game takes the source's entity
                // of any kind.
                if (source.m_230896_() != null) {
                    found.add(source.m_230896_());
                }
            }
            case 'a' -> found.addAll(players);
            case 'p' -> {
                for (ServerPlayer player : players) {
                    if (player.m_9236_() == source.level()) {
                        found.add(player);
                    }
                }
                found.sort(Comparator.comparingDouble(entity -> entity.m_20238_(source.position())));
            }
            default -> {
                Set<Entity> seen = Collections.newSetFromMap(new IdentityHashMap<>());
                for (ServerLevel level : source.m_81377_().m_129785_()) {
                    for (Entity entity : level.m_8583_()) {
                        if (entity.m_6084_() && seen.add(entity)) {
                            found.add(entity);
                        }
                    }
                }
                for (ServerPlayer player : players) {
                    if (player.m_6084_() && seen.add(player)) {
                        found.add(player);
                    }
                }
            }
        }
        found.removeIf(entity -> !matchesOptions(entity));
        return List.copyOf(found.subList(0, Math.min(this.limit, found.size())));
    }

    private boolean matchesOptions(Entity entity) {
        if (this.type != null) {
            boolean sameType = this.type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.m_6095_()));
            if (sameType == this.typeInverted) {
                return false;
            }
        }
        if (this.name != null) {
            boolean sameName = this.name.equals(entity.m_7755_().getString());
            if (sameName == this.nameInverted) {
                return false;
            }
        }
        return true;
    }
}
