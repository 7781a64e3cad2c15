// Stand-in for Minecraft's Commands (1.20.1)
package net.minecraft.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

/**
 * Parses and runs commands. Known command: {@code kill [targets]}, where targets is an @-selector
 * (an EntitySelector) or a player name (a GameProfileArgument.Result), stored as the argument "targets".
 */
public final class Commands {
    /**
     * With no targets, kill here needs the source to be a player, while the game's kill takes the
     * source's entity of any kind.
     */
    private Commands() {
    }

    /** Readable: parses the command text (an optional leading '/' is skipped); parse errors are kept, not thrown. */
    public static ParseResults<CommandSourceStack> parse(CommandSourceStack source, String command) {
        StringReader reader = new StringReader(command);
        if (reader.canRead() && reader.peek() == '/') {
            reader.skip();
        }
        CommandContextBuilder<CommandSourceStack> context = new CommandContextBuilder<>(source);
        Map<String, CommandSyntaxException> exceptions = new LinkedHashMap<>();
        int rootStart = reader.getCursor();
        String root = reader.readUnquotedString();
        try {
            if (root.equals("kill")) {
                parseKill(reader, context);
            } else {
                throw new CommandSyntaxException("Unknown or incomplete command", command, rootStart);
            }
        } catch (CommandSyntaxException exception) {
            context.withCommand(null);
            exceptions.put(root, exception);
        }
        return new ParseResults<>(context, reader, exceptions);
    }

    /**
     * Readable: posts CommandEvent; unless cancelled, runs the (possibly replaced) parse. Returns the command's
     * result, 0 when cancelled or failed (failures are reported to the source).
     */
    public static int performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandEvent event = new CommandEvent(parse);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return 0;
        }
        ParseResults<CommandSourceStack> results = event.getParseResults();
        CommandSourceStack source = results.getContext().getSource();
        if (!results.getExceptions().isEmpty()) {
            source.m_81352_(Component.m_237113_(results.getExceptions().values().iterator().next().getMessage()));
            return 0;
        }
        if (results.getContext().getCommand() == null) {
            source.m_81352_(Component.m_237113_("Unknown or incomplete command: " + command));
            return 0;
        }
        // Only CommandSyntaxException is caught, so any other exception from a command propagates;
        // the game instead reports it to the source as a failed command.
        try {
            CommandContext<CommandSourceStack> context = results.getContext().build();
            return context.getCommand().run(context);
        } catch (CommandSyntaxException exception) {
            source.m_81352_(Component.m_237113_(exception.getMessage()));
            return 0;
        }
    }

    private static void parseKill(StringReader reader, CommandContextBuilder<CommandSourceStack> context)
        throws CommandSyntaxException {
        if (!reader.canRead()) {
            context.withCommand(Commands::killSelf);
            return;
        }
        reader.expect(' ');
        // Targets are read here as an @-selector or a player name through GameProfileArgument,
        // while the game's kill reads them with an EntityArgument.
        Object targets = reader.canRead() && reader.peek() == '@'
            ? EntitySelector.parse(reader)
            : GameProfileArgument.parse(reader);
        context.withArgument("targets", new ParsedArgument<>(targets));
        if (reader.canRead()) {
            throw new CommandSyntaxException("Incorrect argument for command", reader.getString(), reader.getCursor());
        }
        context.withCommand(Commands::killTargets);
    }

    private static int killSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_230896_();
        if (player == null) {
            throw new CommandSyntaxException("An entity is required to run this command here");
        }
        return kill(List.of(player));
    }

    private static int killTargets(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        List<Entity> targets = new ArrayList<>();
        if (context.hasArgument("targets") && context.getArgument("targets", Object.class) instanceof EntitySelector selector) {
            targets.addAll(selector.m_121160_(source));
        } else {
            PlayerList players = source.m_81377_().m_6846_();
            Collection<GameProfile> profiles = context.getArgument("targets", GameProfileArgument.Result.class).m_6474_(source);
            for (GameProfile profile : profiles) {
                ServerPlayer player = profile.getId() == null ? players.m_11255_(profile.getName()) : players.m_11259_(profile.getId());
                if (player != null) {
                    targets.add(player);
                }
            }
        }
        if (targets.isEmpty()) {
            throw new CommandSyntaxException("No entity was found");
        }
        return kill(targets);
    }

    /**
     * No success message is sent to the source, unlike the game's kill.
     */
    private static int kill(Collection<? extends Entity> targets) {
        for (Entity entity : targets) {
            entity.kill();
        }
        return targets.size();
    }
}
