// The start of the mod here, where the game is replaced by the stand-in in stubs/: the stand-in's loader loads the
// mod as the game does, a server starts on a world folder under target/, a player holding the stick logs in and
// right-clicks a pig named by the first argument (default "Porky"); it prints what the opened screen drew and the
// chat the player received, then stops the server.
package com.brilario.example;

import com.brilario.registry.ModItems;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

public final class InspectPigExample {
    private InspectPigExample() {
    }

    public static void main(String[] args) {
        String pigName = args.length > 0 ? args[0] : "Porky";
        ModLoader.loadMods();
        MinecraftServer server = MinecraftServer.start(Path.of("target", "example-world"));
        try {
            ServerPlayer player = server.m_6846_().login("Steve");
            Minecraft.m_91087_().connect(player);
            player.m_150109_().m_6836_(player.m_150109_().f_35977_, new ItemStack(ModItems.MINECRAFTER_STICK.get()));

            // The player stands at 0, 64, 0 looking along +z; the pig stands two blocks in front.
            Pig pig = EntityType.PIG.create(player.m_284548_());
            pig.m_7678_(0.0, 64.0, 2.0, 180.0F, 0.0F);
            pig.m_6593_(Component.m_237113_(pigName));
            player.m_284548_().m_7967_(pig);

            player.interactEntity(pig, InteractionHand.MAIN_HAND);

            System.out.println("== Screen ==");
            Minecraft.m_91087_().screenText().forEach(System.out::println);
            System.out.println("== Chat ==");
            Minecraft.m_91087_().chatText().forEach(System.out::println);
        } finally {
            server.stopServer();
        }
    }
}
