/*
 * Reads the world-generation settings saved for the running server and rewrites live generation
 * data in place: structure placement frequencies, ore count and rarity modifiers, and ore vein
 * sizes. Each value is copied into an identity-keyed map the first time it is touched. Every apply
 * therefore computes from that captured value rather than from an earlier override, and a missing
 * setting writes the captured value back. Private fields are reached through reflection handles
 * resolved when the class loads. Custom ore configs are probed reflectively for a size member and,
 * when they are records, rebuilt and rebound into their registry holder.
 */
package com.brilario.server;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.RecordComponent;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviderType;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.slf4j.Logger;

/** Server-side application of WorldUI structure and ore settings. */
public final class WorldGenerationController {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Reflection handles resolved once by runtime field name; readField and setField are the only
     * places that read or write through them.
     */
    private static final Field STRUCTURE_FREQUENCY = ObfuscationReflectionHelper.findField(StructurePlacement.class, "f_227024_");
    private static final Field COUNT_PROVIDER = ObfuscationReflectionHelper.findField(CountPlacement.class, "f_191624_");
    private static final Field RARITY_CHANCE = ObfuscationReflectionHelper.findField(RarityFilter.class, "f_191896_");
    private static final Field ORE_SIZE = ObfuscationReflectionHelper.findField(OreConfiguration.class, "f_67839_");
    /**
     * Keyed by identity, so two equal but distinct instances each keep their own baseline. Entries
     * are never removed, so the first value captured stays the baseline for every later apply.
     */
    private static final Map<StructurePlacement, Float> ORIGINAL_STRUCTURE_FREQUENCIES = new IdentityHashMap<>();
    private static final Map<CountPlacement, IntProvider> ORIGINAL_COUNT_PROVIDERS = new IdentityHashMap<>();
    private static final Map<RarityFilter, Integer> ORIGINAL_RARITY_CHANCES = new IdentityHashMap<>();
    private static final Map<OreConfiguration, Integer> ORIGINAL_ORE_SIZES = new IdentityHashMap<>();
    /**
     * Keeps the feature a holder pointed to when first seen, so the original config is still
     * reachable after applyGenericVeinSize rebinds that holder to a rebuilt feature.
     */
    private static final Map<Holder<ConfiguredFeature<?, ?>>, ConfiguredFeature<?, ?>> ORIGINAL_CONFIGURED_FEATURES =
        new IdentityHashMap<>();

    static {
        // Without this, the get and set calls on these private fields would fail with
        // IllegalAccessException, which readField and setField only log.
        STRUCTURE_FREQUENCY.setAccessible(true);
        COUNT_PROVIDER.setAccessible(true);
        RARITY_CHANCE.setAccessible(true);
        ORE_SIZE.setAccessible(true);
    }

    private WorldGenerationController() {
    }

    /** Returns the structure frequency before WorldUI overrides, scaled to 0-100. */
    public static float originalStructureProbability(final StructureSet structureSet) {
        // Captures the frequency on first use, so a stored 0.25 is reported as 25 even after apply
        // has overwritten the live field.
        StructurePlacement placement = structureSet.f_210004_();
        return ORIGINAL_STRUCTURE_FREQUENCIES.computeIfAbsent(placement, WorldGenerationController::readStructureFrequency)
            * 100.0F;
    }

    /** Returns the widest original vanilla or modded ore vein used by a placed feature. */
    public static int originalMaximumVeinSize(final PlacedFeature feature) {
        // Starting at 1 means a feature with no readable size reports 1, the same floor that
        // sizeValue enforces.
        int maximumVeinSize = 1;
        for (ConfiguredFeature<?, ?> configured : originalFeatures(feature)) {
            if (configured.f_65378_() instanceof OreConfiguration oreConfiguration) {
                // Read directly from the config and captured before applyOres ever writes to it.
                int oreSize = ORIGINAL_ORE_SIZES
                    .computeIfAbsent(oreConfiguration, value -> value.f_67839_);
                maximumVeinSize = Math.max(maximumVeinSize, oreSize);
                continue;
            }

            // Configs that are not OreConfiguration are probed reflectively; null means no usable
            // size member was found.
            Integer genericSize = readGenericVeinSize(configured.f_65378_());
            if (genericSize != null) {
                maximumVeinSize = Math.max(maximumVeinSize, genericSize);
            }
        }
        return maximumVeinSize;
    }

    /**
     * Identifies normal ore configurations plus custom configs with a size member
     * whose id or config class name looks like an ore.
     */
    public static boolean isOreFeature(final ResourceLocation id, final PlacedFeature feature) {
        // Computed once, outside the per-feature lambda.
        boolean idLooksOre = looksLikeOreId(id);
        return originalFeatures(feature).stream().anyMatch(configured -> {
            Object config = configured.f_65378_();
            if (config instanceof OreConfiguration) {
                return true;
            }
            String className = config.getClass().getSimpleName().toLowerCase(Locale.ROOT);
            // A custom config needs both a readable size and an ore-like id or class name. For
            // example, a config class GemVeinConfig with a size member under the id geode is
            // rejected.
            return readGenericVeinSize(config) != null && (idLooksOre || className.contains("ore"));
        });
    }

    /** Applies the saved settings for the loaded server world. */
    public static void apply(final MinecraftServer server) {
        // When m_129783_() returns null, settings are loaded from the world-root directory instead
        // of from that level's saved data.
        WorldControlSavedData settings = server.m_129783_() == null
            ? WorldControlSavedData.loadFromWorldRoot(server.m_129843_(LevelResource.f_78182_))
            : WorldControlSavedData.get(server.m_129783_());
        apply(server, settings);
    }

    private static void apply(final MinecraftServer server, final WorldControlSavedData settings) {
        // Structures and ores touch disjoint data, so the order of these two calls does not
        // matter.
        applyStructures(server, settings);
        applyOres(server, settings);
    }

    private static void applyStructures(final MinecraftServer server, final WorldControlSavedData settings) {
        Registry<StructureSet> registry = server.m_206579_().m_175515_(Registries.f_256998_);
        for (Map.Entry<ResourceKey<StructureSet>, StructureSet> entry : registry.m_6579_()) {
            StructurePlacement placement = entry.getValue().f_210004_();
            float vanillaFrequency = ORIGINAL_STRUCTURE_FREQUENCIES
                .computeIfAbsent(placement, WorldGenerationController::readStructureFrequency);
            // Settings are looked up by the structure set's id string.
            Float requestedPercent = settings.structureProbability(entry.getKey().m_135782_().toString());
            // Percent is clamped into 0..1: 40 becomes 0.4, 150 becomes 1.0 and -5 becomes 0. With
            // no entry, the captured original is written back, undoing any earlier override.
            float frequency = requestedPercent == null
                ? vanillaFrequency
                : Math.max(0.0F, Math.min(1.0F, requestedPercent / 100.0F));
            setField(STRUCTURE_FREQUENCY, placement, frequency, "structure frequency");
        }
    }

    /**
     * Applies ore rate by scaling attempts and rarity-filter likelihood, then configured vein sizes.
     */
    private static void applyOres(final MinecraftServer server, final WorldControlSavedData settings) {
        Registry<PlacedFeature> registry = server.m_206579_().m_175515_(Registries.f_256988_);
        int oreCount = 0;
        int moddedOreCount = 0;
        // Placed features can share one configured feature. The largest size any of them requests
        // is kept for it, whatever the registry order; without a request the original stays.
        Map<Object, Integer> requestedSizes = new IdentityHashMap<>();
        for (Map.Entry<ResourceKey<PlacedFeature>, PlacedFeature> entry : registry.m_6579_()) {
            PlacedFeature placedFeature = entry.getValue();
            if (!isOreFeature(entry.getKey().m_135782_(), placedFeature)) {
                continue;
            }
            // Both counters feed only the log line at the end. A feature counts as custom when any
            // of its configs is not an OreConfiguration.
            oreCount++;
            if (originalFeatures(placedFeature).stream()
                .anyMatch(configured -> !(configured.f_65378_() instanceof OreConfiguration))) {
                moddedOreCount++;
            }
            String placedId = entry.getKey().m_135782_().toString();
            WorldControlSavedData.OreSettings oreSettings = settings.oreSettings(placedId);
            // Rate 50 gives scale 0.5. With no settings, scale 1.0 makes the writes below restore
            // every captured value.
            float scale = oreSettings == null ? 1.0F : oreSettings.ratePercent() / 100.0F;

            for (PlacementModifier modifier : placedFeature.f_191776_()) {
                if (modifier instanceof CountPlacement countPlacement) {
                    IntProvider original = ORIGINAL_COUNT_PROVIDERS
                        .computeIfAbsent(countPlacement, WorldGenerationController::readCountProvider);
                    setField(
                        COUNT_PROVIDER,
                        countPlacement,
                        scale == 1.0F ? original : new ScaledIntProvider(original, scale),
                        "ore count"
                    );
                } else if (modifier instanceof RarityFilter rarityFilter) {
                    int originalChance = ORIGINAL_RARITY_CHANCES
                        .computeIfAbsent(rarityFilter, WorldGenerationController::readRarityChance);
                    // The chance is the N of a one-in-N filter, so it is divided by the scale: N=4
                    // at 200% gives 2, at 50% gives 8. Rate 0 effectively disables the filter with
                    // MAX_VALUE, and the floor of 1 keeps N valid for very large rates.
                    int scaledChance = scale <= 0.0F
                        ? Integer.MAX_VALUE
                        : Math.max(1, Math.round(originalChance / scale));
                    setField(RARITY_CHANCE, rarityFilter, scaledChance, "ore rarity");
                }
            }

            for (ConfiguredFeature<?, ?> configured : originalFeatures(placedFeature)) {
                if (configured.f_65378_() instanceof OreConfiguration oreConfiguration) {
                    int originalSize = ORIGINAL_ORE_SIZES
                        .computeIfAbsent(oreConfiguration, value -> value.f_67839_);
                    // The requested size is set as given, not scaled. With no request the
                    // captured size is written back.
                    if (oreSettings != null) {
                        requestedSizes.merge(oreConfiguration, oreSettings.maximumVeinSize(), Math::max);
                    }
                    int sizeLimit = requestedSizes.getOrDefault(oreConfiguration, originalSize);
                    // Written each time the shared config is met, so the last write carries the
                    // maximum merged so far.
                    setField(ORE_SIZE, oreConfiguration, sizeLimit, "ore vein size");
                }
            }

            // Custom configs share the same map, but they are keyed by holder rather than by
            // config.
            applyGenericVeinSize(placedFeature, oreSettings, requestedSizes);
        }
        LOGGER.info("DataStick ore control detected {} placed ore features ({} custom/mod features)", oreCount, moddedOreCount);
    }

    private static List<ConfiguredFeature<?, ?>> originalFeatures(final PlacedFeature feature) {
        // After the first call this returns the captured feature, even if the holder has since
        // been rebound.
        ConfiguredFeature<?, ?> root = ORIGINAL_CONFIGURED_FEATURES
            .computeIfAbsent(feature.f_191775_(), Holder::m_203334_);
        // The list comes from m_65398_ on that captured root, so rebuilt configs never feed back
        // into detection or size reads.
        return root.m_65398_().toList();
    }

    /**
     * Fallback for mods whose ore config is custom but still exposes a recognizable size member.
     * Registry key/name is intersected with this by callers to reduce false positives.
     */
    private static void applyGenericVeinSize(
        final PlacedFeature placedFeature,
        final WorldControlSavedData.OreSettings settings,
        final Map<Object, Integer> requestedSizes
    ) {
        Holder<ConfiguredFeature<?, ?>> holder = placedFeature.f_191775_();
        ConfiguredFeature<?, ?> original = ORIGINAL_CONFIGURED_FEATURES
            .computeIfAbsent(holder, Holder::m_203334_);
        Object config = original.f_65378_();
        // Standard ore configs were already handled in applyOres, and configs with no readable
        // size are left untouched.
        if (config instanceof OreConfiguration || readGenericVeinSize(config) == null) {
            return;
        }
        if (settings != null) {
            requestedSizes.merge(holder, settings.maximumVeinSize(), Math::max);
        }
        // Without a request for this holder, the captured original is rebound. This undoes a
        // replacement from an earlier apply.
        if (!requestedSizes.containsKey(holder)) {
            // Restore the original feature in case an earlier apply rebound this holder.
            bindConfiguredFeature(holder, original);
            return;
        }
        // The replacement is built from the captured original config, so sizes never compound
        // across applies. The rebuilt feature reuses the original feature type.
        Object replacement = replaceGenericVeinSize(config, requestedSizes.get(holder));
        if (replacement instanceof FeatureConfiguration featureConfig) {
            bindConfiguredFeature(holder, recreateConfiguredFeature(original, featureConfig));
            return;
        }
        LOGGER.warn("DataStick cannot change the vein size for custom ore config {}", config.getClass().getName());
    }

    /** Reads common size naming forms from records/public methods for unknown configuration types. */
    private static Integer readGenericVeinSize(final Object config) {
        // A null config has no size.
        if (config == null) {
            return null;
        }
        // Record components are checked first, and the first component with a size-like name
        // decides the result.
        if (config.getClass().isRecord()) {
            for (RecordComponent component : config.getClass().getRecordComponents()) {
                if (isVeinSizeName(component.getName())) {
                    try {
                        return sizeValue(component.getAccessor().invoke(config));
                    } catch (ReflectiveOperationException exception) {
                        LOGGER.debug("DataStick could not read record component {} from {}", component.getName(), config.getClass().getName());
                    }
                }
            }
        }
        // Public zero-argument methods, including inherited ones; getMethods has no defined order,
        // so when several names match, the first one that yields a supported value wins.
        for (Method method : config.getClass().getMethods()) {
            if (method.getParameterCount() != 0 || !isVeinSizeName(method.getName())) {
                continue;
            }
            try {
                Integer size = sizeValue(method.invoke(config));
                if (size != null) {
                    return size;
                }
            } catch (ReflectiveOperationException ignored) {
                // Try other likely names.
            }
        }
        return null;
    }

    /**
     * Creates a changed record copy only when the component type has a known replaceable representation.
     */
    private static Object replaceGenericVeinSize(final Object config, final int requestedSize) {
        Class<?> type = config.getClass();
        // Non-records are returned unchanged, so the caller rebinds an equivalent feature.
        if (!type.isRecord()) {
            return config;
        }
        RecordComponent[] components = type.getRecordComponents();
        Class<?>[] constructorTypes = new Class<?>[components.length];
        Object[] args = new Object[components.length];
        boolean changed = false;
        try {
            // Every component's type and current value are collected so that the canonical
            // constructor can be called with the same arguments in declaration order.
            for (int i = 0; i < components.length; i++) {
                RecordComponent component = components[i];
                constructorTypes[i] = component.getType();
                Object current = component.getAccessor().invoke(config);
                // Only the first size-named component whose type has a known replacement is
                // changed.
                if (!changed && isVeinSizeName(component.getName())) {
                    Object replacement = replacementSizeValue(component.getType(), requestedSize);
                    if (replacement != null) {
                        current = replacement;
                        changed = true;
                    }
                }
                args[i] = current;
            }
            if (!changed) {
                return config;
            }
            // A record's canonical constructor takes the component types in order, which is why
            // constructorTypes is built this way.
            Constructor<?> constructor = type.getDeclaredConstructor(constructorTypes);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.warn("DataStick could not rebuild custom ore config {}", type.getName(), exception);
            return config;
        }
    }

    /** Normalizes supported size representations while keeping values at least 1. */
    private static Integer sizeValue(final Object value) {
        // Every supported form is floored at 1, so 0 or -3 becomes 1. Unsupported types give null.
        try {
            if (value instanceof Number number) {
                return Math.max(1, number.intValue());
            }
            if (value instanceof IntSupplier supplier) {
                return Math.max(1, supplier.getAsInt());
            }
            if (value instanceof IntProvider provider) {
                // For a provider, the upper bound m_142737_ is taken as the size.
                return Math.max(1, provider.m_142737_());
            }
            // A Supplier counts only when it yields a Number. Exceptions thrown by any supplier or
            // provider are caught below.
            if (value instanceof Supplier<?> supplier && supplier.get() instanceof Number number) {
                return Math.max(1, number.intValue());
            }
        } catch (RuntimeException ignored) {
            // Returning null leaves the original configuration unchanged.
        }
        return null;
    }

    /** Uses same representational family as the original component; otherwise conservative skip. */
    private static Object replacementSizeValue(final Class<?> componentType, final int size) {
        // The new value matches the component's declared type so that the constructor accepts it.
        // int and Integer are checked first, so they get a plain Integer.
        if (componentType == int.class || componentType == Integer.class) {
            return size;
        }
        if (componentType == IntSupplier.class) {
            return (IntSupplier) () -> size;
        }
        // This also matches components declared as IntProvider or Object, which receive a
        // ConstantInt.
        if (componentType.isAssignableFrom(ConstantInt.class)) {
            return ConstantInt.m_146483_(size);
        }
        // Only the exact raw Supplier type is matched; subinterfaces get no replacement.
        if (componentType == Supplier.class) {
            return (Supplier<Integer>) () -> size;
        }
        return null;
    }

    private static boolean isVeinSizeName(final String name) {
        // Case and underscores are ignored: Vein_Size becomes veinsize and getClusterSize contains
        // clustersize, while sizeMultiplier matches none of the forms.
        String normalized = name.toLowerCase(Locale.ROOT).replace("_", "");
        return normalized.equals("size")
            || normalized.equals("getsize")
            || normalized.contains("veinsize")
            || normalized.contains("clustersize");
    }

    private static boolean looksLikeOreId(final ResourceLocation id) {
        // Only the path is checked and the namespace is ignored. ore_iron_upper and deepslate_ore
        // match, but iron_ores does not.
        String path = id.m_135815_().toLowerCase(Locale.ROOT);
        return path.equals("ore")
            || path.startsWith("ore_")
            || path.contains("/ore_")
            || path.endsWith("_ore")
            || path.contains("_ore_")
            || path.contains("/ores/");
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static ConfiguredFeature<?, ?> recreateConfiguredFeature(
        final ConfiguredFeature<?, ?> original,
        final FeatureConfiguration config
    ) {
        // A raw constructor is needed because the wildcard feature and config types cannot be
        // joined; the original's feature type is reused.
        return new ConfiguredFeature(original.f_65377_(), config);
    }

    /** Rebinds a registry reference holder to the given feature; direct holders cannot be changed. */
    private static void bindConfiguredFeature(
        final Holder<ConfiguredFeature<?, ?>> holder,
        final ConfiguredFeature<?, ?> configuredFeature
    ) {
        // Only reference holders can be rebound through m_247654_; if that call fails, the failure
        // is logged and the holder keeps its current value.
        if (holder instanceof Holder.Reference<ConfiguredFeature<?, ?>> reference) {
            try {
                reference.m_247654_(configuredFeature);
            } catch (RuntimeException exception) {
                LOGGER.warn(
                    "DataStick cannot rebind custom ore config {}",
                    configuredFeature.f_65378_().getClass().getName(),
                    exception
                );
            }
            return;
        }
        LOGGER.warn(
            "DataStick cannot replace a direct holder for custom ore config {}",
            configuredFeature.f_65378_().getClass().getName()
        );
    }

    private static float readStructureFrequency(final StructurePlacement placement) {
        // If the read fails, a frequency of 1.0 is assumed and cached as the original.
        return readField(STRUCTURE_FREQUENCY, placement, Float.class, 1.0F);
    }

    private static IntProvider readCountProvider(final CountPlacement placement) {
        // A null default here makes computeIfAbsent store nothing, so the read is retried on the
        // next apply, and setField skips the null write.
        return readField(COUNT_PROVIDER, placement, IntProvider.class, null);
    }

    private static int readRarityChance(final RarityFilter filter) {
        // If the read fails, a chance of 1 is assumed and cached.
        return readField(RARITY_CHANCE, filter, Integer.class, 1);
    }

    private static <T> T readField(
        final Field field,
        final Object owner,
        final Class<T> type,
        final T defaultValue
    ) {
        try {
            // Primitive fields come back boxed from Field.get, which is why the Float and Integer
            // classes are passed for the float and int fields.
            return type.cast(field.get(owner));
        } catch (ReflectiveOperationException | ClassCastException exception) {
            LOGGER.error("DataStick WorldUI could not read {}", field.getName(), exception);
            return defaultValue;
        }
    }

    /** Skips updates that would replace the captured original with null. */
    private static void setField(
        final Field field,
        final Object owner,
        final Object value,
        final String description
    ) {
        if (value == null) {
            return;
        }
        try {
            // Field.set unboxes Float and Integer values into primitive fields.
            field.set(owner, value);
        } catch (ReflectiveOperationException exception) {
            LOGGER.error("DataStick WorldUI could not update {}", description, exception);
        }
    }

    /**
     * Scales normal count attempts. Rate 0 yields zero spawns; the fractional part of a scaled value
     * becomes one extra attempt with matching probability.
     */
    private static final class ScaledIntProvider extends IntProvider {
        /**
         * applyOres always passes the captured provider, never another wrapper.
         */
        private final IntProvider original;
        private final float scale;

        private ScaledIntProvider(final IntProvider original, final float scale) {
            this.original = original;
            // A negative scale is treated as 0, so every sample is 0.
            this.scale = Math.max(0.0F, scale);
        }

        @Override
        public int m_214085_(final RandomSource random) {
            // For example, a sample of 3 at scale 1.5 gives 4.5: 4 attempts plus a fifth with
            // probability 0.5, averaging 4.5.
            float scaledValue = Math.max(0.0F, this.original.m_214085_(random) * this.scale);
            int whole = (int) Math.floor(scaledValue);
            float fraction = scaledValue - whole;
            return whole + (random.m_188501_() < fraction ? 1 : 0);
        }

        @Override
        public int m_142739_() {
            // For a range of 2..5 at scale 0.5, the minimum is floor(1.0) = 1.
            return Math.max(0, (int) Math.floor(this.original.m_142739_() * this.scale));
        }

        @Override
        public int m_142737_() {
            // In the same example, the maximum is ceil(2.5) = 3. Taking the maximum with the
            // minimum keeps the bounds ordered.
            return Math.max(this.m_142739_(), (int) Math.ceil(this.original.m_142737_() * this.scale));
        }

        @Override
        public IntProviderType<?> m_141948_() {
            // Reports the wrapped provider's type rather than a type of its own.
            return this.original.m_141948_();
        }
    }
}
