package com.brilario.compat;

import net.minecraftforge.fml.common.Mod;

/** Test-only stand-in for The Trial Monolith, so the game loads a mod with that id. */
@Mod("the_trial_monolith")
public class TrialMonolithTestMod {
}
