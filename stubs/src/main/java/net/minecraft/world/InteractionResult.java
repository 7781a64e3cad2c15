// Stand-in for Minecraft's InteractionResult (1.20.1)
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS;

    /** sidedSuccess: SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult m_19078_(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }

    /** Whether the action was used up (no further handling). */
    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
