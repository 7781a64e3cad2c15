/*
 * Cancels commands, teleports and dimension travel that would affect a player whose
 * MINECRAFTER_STICK protection is active. A command is rejected, with a failure message to its
 * source, in three cases: an entity-selector or game-profile argument resolves to a protected
 * player, or a protected player's name or UUID appears as a whole token in the raw command text.
 * The third case is a protected player running a listed command without any such argument.
 * Teleports and dimension travel are cancelled for protected players unless
 * PlayerDeathResetHandler reports a reset in progress.
 */
package com.brilario.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

public final class ExternalInfluenceProtectionHandler {
    /**
     * Command roots that are blocked when a protected player runs them with no entity or profile
     * argument.
     */
    private static final Set<String> IMPLICIT_SELF_COMMANDS = Set.of(
        "kill",
        "clear",
        "effect",
        "gamemode",
        "teleport",
        "tp",
        "spawnpoint",
        "experience",
        "xp",
        "recipe",
        "advancement",
        "spectate"
    );

    private ExternalInfluenceProtectionHandler() {
    }

    public static void onCommand(CommandEvent event) {
        ParseResults<CommandSourceStack> parseResults = event.getParseResults();
        CommandSourceStack source = parseResults.getContext().getSource();
        // Either check alone is enough to cancel the command.
        if (!targetsProtectedPlayer(parseResults) && !implicitlyTargetsProtectedSource(parseResults, source)) {
            return;
        }

        event.setCanceled(true);
        source.m_81352_(Component.m_237113_("MinecrafterStickの保護により、このプレイヤーへの外部コマンドを拒否しました。"));
    }

    public static void onTeleport(EntityTeleportEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
            && BrilaRioRetentionHandler.isProtectionActive(player)
            && !PlayerDeathResetHandler.isResetting(player)) {
            event.setCanceled(true);
        }
    }

    public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
            && BrilaRioRetentionHandler.isProtectionActive(player)
            && !PlayerDeathResetHandler.isResetting(player)) {
            event.setCanceled(true);
        }
    }

    private static boolean targetsProtectedPlayer(ParseResults<CommandSourceStack> parseResults) {
        // Walks the chain of child contexts so arguments parsed in nested command contexts are
        // checked as well as the top level.
        for (CommandContextBuilder<CommandSourceStack> context = parseResults.getContext(); context != null; context = context.getChild()) {
            CommandSourceStack parsedSource = context.getSource();
            for (Map.Entry<String, ParsedArgument<CommandSourceStack, ?>> entry : context.getArguments().entrySet()) {
                if (argumentTargetsProtectedPlayer(entry.getValue().getResult(), parsedSource)) {
                    return true;
                }
            }
        }

        // The text scan also catches a protected player named in arguments that are neither
        // selectors nor profiles. Both the command and each token are lowercased, so case does not
        // matter.
        String command = parseResults.getReader().getString().toLowerCase(Locale.ROOT);
        return parseResults.getContext().getSource().m_81377_().m_6846_().m_11314_().stream()
            .filter(BrilaRioRetentionHandler::isProtectionActive)
            .anyMatch(player -> containsCommandToken(command, player.m_36316_().getName())
                || containsCommandToken(command, player.m_20148_().toString()));
    }

    private static boolean argumentTargetsProtectedPlayer(Object argument, CommandSourceStack source) {
        try {
            if (argument instanceof EntitySelector selector) {
                // Each selector is resolved against the source of the context it was parsed in.
                for (Entity entity : selector.m_121160_(source)) {
                    if (entity instanceof ServerPlayer player && BrilaRioRetentionHandler.isProtectionActive(player)) {
                        return true;
                    }
                }
            } else if (argument instanceof GameProfileArgument.Result profiles) {
                for (GameProfile profile : profiles.m_6474_(source)) {
                    // A profile without an id is looked up by name, otherwise by UUID.
                    ServerPlayer player = profile.getId() == null
                        ? source.m_81377_().m_6846_().m_11255_(profile.getName())
                        : source.m_81377_().m_6846_().m_11259_(profile.getId());
                    if (player != null && BrilaRioRetentionHandler.isProtectionActive(player)) {
                        return true;
                    }
                }
            }
        } catch (CommandSyntaxException ignored) {
            return false;
        }
        return false;
    }

    private static boolean implicitlyTargetsProtectedSource(
        ParseResults<CommandSourceStack> parseResults,
        CommandSourceStack source
    ) {
        ServerPlayer player = source.m_230896_();
        // Commands with an explicit target argument are skipped here, because
        // targetsProtectedPlayer already judged those targets.
        if (player == null || !BrilaRioRetentionHandler.isProtectionActive(player) || hasEntityOrProfileArgument(parseResults)) {
            return false;
        }

        // One leading slash and surrounding spaces are removed, and the root is lowercased.
        // Example: " / TP 0 64 0" yields root "tp".
        String command = parseResults.getReader().getString().stripLeading();
        if (command.startsWith("/")) {
            command = command.substring(1).stripLeading();
        }
        int separator = command.indexOf(' ');
        String root = (separator < 0 ? command : command.substring(0, separator)).toLowerCase(Locale.ROOT);
        return IMPLICIT_SELF_COMMANDS.contains(root);
    }

    private static boolean hasEntityOrProfileArgument(ParseResults<CommandSourceStack> parseResults) {
        for (CommandContextBuilder<CommandSourceStack> context = parseResults.getContext(); context != null; context = context.getChild()) {
            for (ParsedArgument<CommandSourceStack, ?> argument : context.getArguments().values()) {
                Object result = argument.getResult();
                if (result instanceof EntitySelector || result instanceof GameProfileArgument.Result) {
                    return true;
                }
            }
        }
        return false;
    }

    // Matches the token only where it is not part of a longer name.
    private static boolean containsCommandToken(String command, String token) {
        String normalizedToken = token.toLowerCase(Locale.ROOT);
        int index = command.indexOf(normalizedToken);
        while (index >= 0) {
            int end = index + normalizedToken.length();
            // Example: the token "steve" in "tp steve2 0 64 0" fails the right boundary because of
            // '2', while "tp @s steve" matches.
            boolean leftBoundary = index == 0 || !isTokenCharacter(command.charAt(index - 1));
            boolean rightBoundary = end == command.length() || !isTokenCharacter(command.charAt(end));
            if (leftBoundary && rightBoundary) {
                return true;
            }
            // The search resumes one character past the last hit, so later and overlapping
            // occurrences are still tested.
            index = command.indexOf(normalizedToken, index + 1);
        }
        return false;
    }

    private static boolean isTokenCharacter(char character) {
        // Letters, digits, '_' and '-' continue a name. Spaces, '@', ':' and similar characters
        // end it.
        return Character.isLetterOrDigit(character) || character == '_' || character == '-';
    }
}
