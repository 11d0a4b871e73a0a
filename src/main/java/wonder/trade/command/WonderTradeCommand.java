/*
 * Registers the wonder trade chat commands with a Brigadier dispatcher and implements every
 * command body as a static handler. A bare invocation and "history" open player screens through
 * whatever GuiProvider.Holder.get returns. The "admin" branch, gated on permission level 2, reads
 * or writes single settings in the static ModConfig, edits the species blacklist, clears one
 * player's cooldown in PlayerCooldown, reports trade pool sizes and reloads the config. The
 * handlers keep no state of their own: every value lives in ModConfig, PlayerCooldown or the trade
 * pool, so a setting changed here is what the next read of it returns.
 */
package wonder.trade.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.config.ModConfig;
import wonder.trade.data.PlayerCooldown;
import wonder.trade.gui.GuiProvider;

/**
 * Every handler returns 1 when it did its work and 0 when it could not, and Brigadier passes that
 * back as the command's result. register builds the whole tree twice, once under "wondertrade" and
 * once under "wt". Any subcommand that is added, removed or re-ranged must therefore be edited in
 * both registrations, or the two names will accept different input.
 */
public class WonderTradeCommand {

    /**
     * In each tree the bare root opens the trade GUI, "history" opens the history GUI, and "admin"
     * carries the requires check, which keeps every node beneath it away from sources below level
     * 2. Most admin settings share one shape: the literal alone runs a getter, and the literal
     * plus its argument runs the matching setter. Brigadier checks the integer bounds while
     * parsing, so "/wt admin levelrange 60" fails before setLevelRange runs. "resetcooldown" and
     * "blacklist" have no handler of their own, so typed alone they are rejected as incomplete.
     * Species and player arguments are word() arguments, so they must be one unquoted token.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // /wondertrade command
        dispatcher.register(
            class_2170.method_9247("wondertrade")
                .executes(WonderTradeCommand::openGui)
                // /wondertrade history
                .then(class_2170.method_9247("history")
                    .executes(WonderTradeCommand::openHistory))
                // /wondertrade admin subcommand
                .then(class_2170.method_9247("admin")
                    .requires(source -> source.method_9259(2)) // Requires OP level 2
                    
            .then(class_2170.method_9247("cooldown")
                        .then(class_2170.method_9244("minutes", IntegerArgumentType.integer(0, 1440))
                            .executes(ctx -> setCooldown(ctx, IntegerArgumentType.getInteger(ctx, "minutes")))
                        )
                        .executes(WonderTradeCommand::getCooldown)
                    )
                    .then(class_2170.method_9247("levelmatching")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setLevelMatching(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getLevelMatching)
                    )
                    .then(class_2170.method_9247("levelrange")
                        .then(class_2170.method_9244("range", IntegerArgumentType.integer(1, 50))
                            .executes(ctx -> setLevelRange(ctx, IntegerArgumentType.getInteger(ctx, "range")))
                        )
                        .executes(WonderTradeCommand::getLevelRange)
                    )
                    .then(class_2170.method_9247("minlevel")
                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, 100))
                            .executes(ctx -> setMinLevel(ctx, IntegerArgumentType.getInteger(ctx, "level")))
                        )
                        .executes(WonderTradeCommand::getMinLevel)
                    )
                    .then(class_2170.method_9247("blocklegendaries")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBlockLegendaries(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBlockLegendaries)
                    )
                    .then(class_2170.method_9247("blockshinies")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBlockShinies(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBlockShinies)
                    )
                    .then(class_2170.method_9247("randomonly")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setRandomOnly(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getRandomOnly)
                    )
                    .then(class_2170.method_9247("legendarymatching")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setLegendaryMatching(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getLegendaryMatching)
                    )
                    .then(class_2170.method_9247("shinymatching")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setShinyMatching(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getShinyMatching)
                    )
                    .then(class_2170.method_9247("blacklist")
                        .then(class_2170.method_9247("add")
                            .then(class_2170.method_9244("species", StringArgumentType.word())
                                .executes(ctx -> addBlacklist(ctx, StringArgumentType.getString(ctx, "species")))
                            )
                        )
                        .then(class_2170.method_9247("remove")
                            .then(class_2170.method_9244("species", StringArgumentType.word())
                                .executes(ctx -> removeBlacklist(ctx, StringArgumentType.getString(ctx, "species")))
                            )
                        )
                        .then(class_2170.method_9247("list")
                            .executes(WonderTradeCommand::listBlacklist)
                        )
                        .then(class_2170.method_9247("clear")
                            .executes(WonderTradeCommand::clearBlacklist)
                        )
                    )
                    .then(class_2170.method_9247("broadcast")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBroadcastTrades(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBroadcastTrades)
                    )
                    .then(class_2170.method_9247("broadcastlegendaries")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBroadcastLegendaries(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBroadcastLegendaries)
                    )
                    .then(class_2170.method_9247("broadcastshinies")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBroadcastShinies(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBroadcastShinies)
                    )
                    .then(class_2170.method_9247("randompoolshiny")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setRandomPoolShinyChance(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getRandomPoolShinyChance)
                    )
                    .then(class_2170.method_9247("randompoolshinyodds")
                        .then(class_2170.method_9244("odds", IntegerArgumentType.integer(1, 100000))
                            .executes(ctx -> setRandomPoolShinyOdds(ctx, IntegerArgumentType.getInteger(ctx, "odds")))
                        )
                        .executes(WonderTradeCommand::getRandomPoolShinyOdds)
                    )
                    .then(class_2170.method_9247("resetcooldown")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                            .executes(ctx -> resetPlayerCooldown(ctx, StringArgumentType.getString(ctx, "player")))
                        )
                    )
                    .then(class_2170.method_9247("poolinfo")
                        .executes(WonderTradeCommand::poolInfo)
                    )
                    .then(class_2170.method_9247("reload")
                        .executes(WonderTradeCommand::reloadConfig)
                    )
                    .executes(WonderTradeCommand::showAdminHelp)
                )
        );

        // /wt alias
        dispatcher.register(
            class_2170.method_9247("wt")
                .executes(WonderTradeCommand::openGui)
                .then(class_2170.method_9247("history")
                    .executes(WonderTradeCommand::openHistory))
                .then(class_2170.method_9247("admin")
                    .requires(source -> source.method_9259(2))
                    
            .then(class_2170.method_9247("cooldown")
                        .then(class_2170.method_9244("minutes", IntegerArgumentType.integer(0, 1440))
                            .executes(ctx -> setCooldown(ctx, IntegerArgumentType.getInteger(ctx, "minutes")))
                        )
                        .executes(WonderTradeCommand::getCooldown)
                    )
                    .then(class_2170.method_9247("levelmatching")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setLevelMatching(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getLevelMatching)
                    )
                    .then(class_2170.method_9247("levelrange")
                        .then(class_2170.method_9244("range", IntegerArgumentType.integer(1, 50))
                            .executes(ctx -> setLevelRange(ctx, IntegerArgumentType.getInteger(ctx, "range")))
                        )
                        .executes(WonderTradeCommand::getLevelRange)
                    )
                    .then(class_2170.method_9247("minlevel")
                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, 100))
                            .executes(ctx -> setMinLevel(ctx, IntegerArgumentType.getInteger(ctx, "level")))
                        )
                        .executes(WonderTradeCommand::getMinLevel)
                    )
                    .then(class_2170.method_9247("blocklegendaries")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBlockLegendaries(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBlockLegendaries)
                    )
                    .then(class_2170.method_9247("blockshinies")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBlockShinies(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBlockShinies)
                    )
                    .then(class_2170.method_9247("randomonly")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setRandomOnly(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getRandomOnly)
                    )
                    .then(class_2170.method_9247("legendarymatching")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setLegendaryMatching(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getLegendaryMatching)
                    )
                    .then(class_2170.method_9247("shinymatching")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setShinyMatching(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getShinyMatching)
                    )
                    .then(class_2170.method_9247("blacklist")
                        .then(class_2170.method_9247("add")
                            .then(class_2170.method_9244("species", StringArgumentType.word())
                                .executes(ctx -> addBlacklist(ctx, StringArgumentType.getString(ctx, "species")))
                            )
                        )
                        .then(class_2170.method_9247("remove")
                            .then(class_2170.method_9244("species", StringArgumentType.word())
                                .executes(ctx -> removeBlacklist(ctx, StringArgumentType.getString(ctx, "species")))
                            )
                        )
                        .then(class_2170.method_9247("list")
                            .executes(WonderTradeCommand::listBlacklist)
                        )
                        .then(class_2170.method_9247("clear")
                            .executes(WonderTradeCommand::clearBlacklist)
                        )
                    )
                    .then(class_2170.method_9247("broadcast")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBroadcastTrades(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBroadcastTrades)
                    )
                    .then(class_2170.method_9247("broadcastlegendaries")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBroadcastLegendaries(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBroadcastLegendaries)
                    )
                    .then(class_2170.method_9247("broadcastshinies")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setBroadcastShinies(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getBroadcastShinies)
                    )
                    .then(class_2170.method_9247("randompoolshiny")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(ctx -> setRandomPoolShinyChance(ctx, BoolArgumentType.getBool(ctx, "enabled")))
                        )
                        .executes(WonderTradeCommand::getRandomPoolShinyChance)
                    )
                    .then(class_2170.method_9247("randompoolshinyodds")
                        .then(class_2170.method_9244("odds", IntegerArgumentType.integer(1, 100000))
                            .executes(ctx -> setRandomPoolShinyOdds(ctx, IntegerArgumentType.getInteger(ctx, "odds")))
                        )
                        .executes(WonderTradeCommand::getRandomPoolShinyOdds)
                    )
                    .then(class_2170.method_9247("resetcooldown")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                            .executes(ctx -> resetPlayerCooldown(ctx, StringArgumentType.getString(ctx, "player")))
                        )
                    )
                    .then(class_2170.method_9247("poolinfo")
                        .executes(WonderTradeCommand::poolInfo)
                    )
                    .then(class_2170.method_9247("reload")
                        .executes(WonderTradeCommand::reloadConfig)
                    )
                    .executes(WonderTradeCommand::showAdminHelp)
                )
        );
    }

    /**
     * Opens the main trade screen for the player who ran the command. It returns 0 and sends no
     * message in two cases: the entity from method_9228 is not a class_3222, which includes null
     * because instanceof is false for null; or Holder.get returns null.
     */
    private static int openGui(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // The pattern binding both tests the type and names the player, so the GUI call below only
        // ever receives a class_3222.
        if (source.method_9228() instanceof class_3222 player) {
            var guiProvider = GuiProvider.Holder.get();
            // Holder.get may return null, and calling through a null provider would throw instead
            // of quietly returning 0.
            if (guiProvider != null) {
                guiProvider.openWonderTradeGui(player);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Follows the same steps as openGui and fails silently in the same two cases, but asks the
     * provider for the trade history screen instead of the trade screen.
     */
    private static int openHistory(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        if (source.method_9228() instanceof class_3222 player) {
            var guiProvider = GuiProvider.Holder.get();
            if (guiProvider != null) {
                guiProvider.openTradeHistoryGui(player);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Runs when "admin" is typed with nothing after it. It prints a heading and then one line per
     * admin subcommand, each made of a command hint with a description appended in a second
     * format. In the hints, square brackets mark an argument that may be left out to read the
     * current value, and angle brackets mark one the tree requires. Every line shows the "/wt"
     * form, although "/wondertrade admin" takes the same words. This list has to be kept in step
     * with register by hand.
     */
    private static int showAdminHelp(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // The heading passes two format values through method_27695, while each body line passes a
        // single value through method_27692 for each of its two parts.
        source.method_9226(() -> class_2561.method_43470("═══ Wonder Trade Admin ═══").method_27695(class_124.field_1065, class_124.field_1067), false);
        // Each message is built inside a lambda, so the text is only constructed when method_9226
        // invokes the supplier. Every help line passes false, the same flag the getters pass.
        source.method_9226(() -> class_2561.method_43470("/wt admin cooldown [minutes]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Trade cooldown").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin levelmatching [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Match levels").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin levelrange [range]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Level match range").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin minlevel [level]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Minimum trade level").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin blocklegendaries [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Block legendaries").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin blockshinies [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Block shinies").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin randomonly [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Random only (skip pool)").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin legendarymatching [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Legendary for legendary").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin shinymatching [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Shiny for shiny").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin broadcast [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Broadcast all trades").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin broadcastlegendaries [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Broadcast legendary receives").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin broadcastshinies [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Broadcast shiny receives").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin randompoolshiny [true/false]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Random pool shiny chance").method_27692(class_124.field_1080)), false);
        // Odds are written as 1/X because that is how getRandomPoolShinyOdds and
        // setRandomPoolShinyOdds print the stored integer.
        source.method_9226(() -> class_2561.method_43470("/wt admin randompoolshinyodds [odds]").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Shiny odds (1/X)").method_27692(class_124.field_1080)), false);
        // Angle brackets here because the blacklist literal has no handler, so one of the four
        // action words must follow.
        source.method_9226(() -> class_2561.method_43470("/wt admin blacklist <add/remove/list/clear>").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Species blacklist").method_27692(class_124.field_1080)), false);
        // Also shown with angle brackets, since resetcooldown runs nothing unless a player name
        // follows.
        source.method_9226(() -> class_2561.method_43470("/wt admin resetcooldown <player>").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Reset player cooldown").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin poolinfo").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - View pool stats").method_27692(class_124.field_1080)), false);
        source.method_9226(() -> class_2561.method_43470("/wt admin reload").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(" - Reload config").method_27692(class_124.field_1080)), false);
        // Nothing above can fail, so the help always reports success.
        return 1;
    }

    /**
     * Reads the cooldown into a local before building the message. The lambda passed to
     * method_9226 may only capture effectively final locals, and the local meets that rule. A
     * stored value of 30 prints "Trade cooldown: " followed by "30 minutes".
     */
    private static int getCooldown(CommandContext<class_2168> context) {
        int cooldown = ModConfig.getTradeCooldownMinutes();
        context.getSource().method_9226(() -> class_2561.method_43470("Trade cooldown: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(cooldown + " minutes").method_27692(class_124.field_1068)), false);
        return 1;
    }

    /**
     * minutes already lies in 0 to 1440 (one day), because parsing rejects any other value. The
     * value is stored first and then echoed from the argument rather than re-read from ModConfig.
     * Like every setter, this passes true where the getters pass false.
     */
    private static int setCooldown(CommandContext<class_2168> context, int minutes) {
        ModConfig.setTradeCooldownMinutes(minutes);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Trade cooldown set to ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(minutes + " minutes").method_27692(class_124.field_1068)), true);
        return 1;
    }

    /**
     * The single boolean chooses both the word and its format, so "enabled" and "disabled" always
     * appear with different formats. Every enabled/disabled getter and setter below uses this same
     * pair.
     */
    private static int getLevelMatching(CommandContext<class_2168> context) {
        boolean enabled = ModConfig.isLevelMatching();
        context.getSource().method_9226(() -> class_2561.method_43470("Level matching: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), false);
        return 1;
    }

    /**
     * Stores the flag, then confirms it. Nothing is checked in between, so the confirmation always
     * follows the call.
     */
    private static int setLevelMatching(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setLevelMatching(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Level matching ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), true);
        return 1;
    }

    /**
     * Prefixes the stored range with a plus-minus sign: a stored 5 prints "±5 levels".
     */
    private static int getLevelRange(CommandContext<class_2168> context) {
        int range = ModConfig.getLevelMatchRange();
        context.getSource().method_9226(() -> class_2561.method_43470("Level match range: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470("±" + range + " levels").method_27692(class_124.field_1068)), false);
        return 1;
    }

    /**
     * Parsing limits range to 1 through 50, so this command can never store 0 or a negative range.
     * The confirmation repeats the "±" form the getter uses.
     */
    private static int setLevelRange(CommandContext<class_2168> context, int range) {
        ModConfig.setLevelMatchRange(range);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Level match range set to ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470("±" + range + " levels").method_27692(class_124.field_1068)), true);
        return 1;
    }

    /**
     * String.valueOf turns the int into text without a unit, so a minimum of 10 prints just "10".
     */
    private static int getMinLevel(CommandContext<class_2168> context) {
        int level = ModConfig.getMinimumLevel();
        context.getSource().method_9226(() -> class_2561.method_43470("Minimum trade level: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(String.valueOf(level)).method_27692(class_124.field_1068)), false);
        return 1;
    }

    /**
     * level is limited to 1 through 100 by its argument type, so out-of-range values never reach
     * ModConfig through this command.
     */
    private static int setMinLevel(CommandContext<class_2168> context, int level) {
        ModConfig.setMinimumLevel(level);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Minimum trade level set to ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(String.valueOf(level)).method_27692(class_124.field_1068)), true);
        return 1;
    }

    /**
     * Uses "yes" and "no" instead of "enabled" and "disabled", and reverses the formats. "yes"
     * gets field_1061, which the enabled/disabled toggles give to "disabled", and "no" gets
     * field_1060.
     */
    private static int getBlockLegendaries(CommandContext<class_2168> context) {
        boolean blocked = ModConfig.isBlockLegendaries();
        context.getSource().method_9226(() -> class_2561.method_43470("Block legendaries: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(blocked ? "yes" : "no").method_27692(blocked ? class_124.field_1061 : class_124.field_1060)), false);
        return 1;
    }

    /**
     * The confirmation text takes its formats from the new value in the same reversed way as the
     * getter, so the getter and the setter show a given value alike.
     */
    private static int setBlockLegendaries(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setBlockLegendaries(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Block legendaries: ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "yes" : "no").method_27692(enabled ? class_124.field_1061 : class_124.field_1060)), true);
        return 1;
    }

    /**
     * Same yes/no wording and reversed formats as getBlockLegendaries, read from the shiny
     * setting.
     */
    private static int getBlockShinies(CommandContext<class_2168> context) {
        boolean blocked = ModConfig.isBlockShinies();
        context.getSource().method_9226(() -> class_2561.method_43470("Block shinies: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(blocked ? "yes" : "no").method_27692(blocked ? class_124.field_1061 : class_124.field_1060)), false);
        return 1;
    }

    /**
     * Mirrors setBlockLegendaries for the shiny setting: store, then confirm with the reversed
     * formats.
     */
    private static int setBlockShinies(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setBlockShinies(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Block shinies: ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "yes" : "no").method_27692(enabled ? class_124.field_1061 : class_124.field_1060)), true);
        return 1;
    }

    /**
     * Passes the species word to ModConfig exactly as typed, without changing its case. No result
     * from the call is checked, so the "Added" confirmation is sent even if the name was already
     * on the list.
     */
    private static int addBlacklist(CommandContext<class_2168> context, String species) {
        ModConfig.addBlacklistedSpecies(species);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Added ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(species).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" to blacklist").method_27692(class_124.field_1060)), true);
        return 1;
    }

    /**
     * Like addBlacklist, the confirmation is unconditional. "Removed" is reported even for a
     * species that was never listed.
     */
    private static int removeBlacklist(CommandContext<class_2168> context, String species) {
        ModConfig.removeBlacklistedSpecies(species);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Removed ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(species).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" from blacklist").method_27692(class_124.field_1060)), true);
        return 1;
    }

    /**
     * Reads the list once and picks one of two messages. An empty list prints a single line.
     * Otherwise the entries are joined with a comma and a space, so ["mewtwo", "ditto"] prints
     * "mewtwo, ditto" in list order.
     */
    private static int listBlacklist(CommandContext<class_2168> context) {
        List<String> blacklist = ModConfig.getBlacklistedSpecies();
        // The empty case gets its own message, because String.join on an empty list would print a
        // label followed by nothing.
        if (blacklist.isEmpty()) {
            context.getSource().method_9226(() -> class_2561.method_43470("Blacklist is empty").method_27692(class_124.field_1080), false);
        } else {
            context.getSource().method_9226(() -> class_2561.method_43470("Blacklisted species: ").method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470(String.join(", ", blacklist)).method_27692(class_124.field_1068)), false);
        }
        return 1;
    }

    /**
     * Clears by replacing the whole list with List.of() in one setter call, rather than removing
     * entries one at a time through removeBlacklistedSpecies.
     */
    private static int clearBlacklist(CommandContext<class_2168> context) {
        ModConfig.setBlacklistedSpecies(List.of());
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Blacklist cleared").method_27692(class_124.field_1060), true);
        return 1;
    }

    /**
     * Finds the player by name through the chain from method_9211 and method_3760 to method_14566.
     * Only a name that lookup resolves can be reset, and the cooldown is then cleared by the key
     * method_5667 returns rather than by the typed name.
     */
    private static int resetPlayerCooldown(CommandContext<class_2168> context, String playerName) {
        class_3222 player = context.getSource().method_9211().method_3760().method_14566(playerName);
        // A null result means the name was not resolved. The command then falls through to the
        // error below instead of calling PlayerCooldown.
        if (player != null) {
            PlayerCooldown.resetCooldown(player.method_5667());
            context.getSource().method_9226(() -> class_2561.method_43470("✓ Reset cooldown for ").method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(playerName).method_27692(class_124.field_1068)), true);
            return 1;
        }
        // Errors go through method_9213, which takes the text directly rather than a supplier, and
        // the text carries no format call. Returning 0 marks the command as failed.
        context.getSource().method_9213(class_2561.method_43470("Player not found: " + playerName));
        return 0;
    }

    /**
     * Reads the two pool sizes once into locals, so the total line is always the sum of the two
     * numbers printed just above it. With 120 common and 8 legendary entries, the last line reads
     * "Total: 128 Pokémon".
     */
    private static int poolInfo(CommandContext<class_2168> context) {
        int common = CobblemonWonderTrade.getTradePool().getCommonPoolSize();
        int legendary = CobblemonWonderTrade.getTradePool().getLegendaryPoolSize();
        context.getSource().method_9226(() -> class_2561.method_43470("═══ Trade Pool Info ═══").method_27695(class_124.field_1065, class_124.field_1067), false);
        context.getSource().method_9226(() -> class_2561.method_43470("Common pool: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(common + " Pokémon").method_27692(class_124.field_1068)), false);
        context.getSource().method_9226(() -> class_2561.method_43470("Legendary pool: ").method_27692(class_124.field_1076)
            .method_10852(class_2561.method_43470(legendary + " Pokémon").method_27692(class_124.field_1068)), false);
        context.getSource().method_9226(() -> class_2561.method_43470("Total: ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470((common + legendary) + " Pokémon").method_27692(class_124.field_1068)), false);
        return 1;
    }

    /**
     * Same enabled/disabled reading as getLevelMatching, applied to the random-only flag.
     */
    private static int getRandomOnly(CommandContext<class_2168> context) {
        boolean enabled = ModConfig.isRandomOnly();
        context.getSource().method_9226(() -> class_2561.method_43470("Random only mode: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), false);
        return 1;
    }

    /**
     * Store-then-confirm like the other boolean setters, with the true flag on the confirmation.
     */
    private static int setRandomOnly(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setRandomOnly(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Random only mode ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), true);
        return 1;
    }

    /**
     * Reads and prints the legendary-matching flag with the shared enabled/disabled wording and
     * formats.
     */
    private static int getLegendaryMatching(CommandContext<class_2168> context) {
        boolean enabled = ModConfig.isLegendaryMatching();
        context.getSource().method_9226(() -> class_2561.method_43470("Legendary matching: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), false);
        return 1;
    }

    /**
     * Writes the legendary-matching flag and echoes the argument, not a re-read value.
     */
    private static int setLegendaryMatching(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setLegendaryMatching(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Legendary matching ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), true);
        return 1;
    }

    /**
     * Reads and prints the shiny-matching flag in the shared enabled/disabled form.
     */
    private static int getShinyMatching(CommandContext<class_2168> context) {
        boolean enabled = ModConfig.isShinyMatching();
        context.getSource().method_9226(() -> class_2561.method_43470("Shiny matching: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), false);
        return 1;
    }

    /**
     * Writes the shiny-matching flag, then confirms with the shared wording.
     */
    private static int setShinyMatching(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setShinyMatching(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Shiny matching ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), true);
        return 1;
    }

    /**
     * Reads the flag that the "broadcast" literal controls and prints it in the shared form.
     */
    private static int getBroadcastTrades(CommandContext<class_2168> context) {
        boolean enabled = ModConfig.isBroadcastTrades();
        context.getSource().method_9226(() -> class_2561.method_43470("Broadcast trades: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), false);
        return 1;
    }

    /**
     * Reached through "broadcast true|false". The handler name differs from the literal, so search
     * by handler when tracing the tree.
     */
    private static int setBroadcastTrades(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setBroadcastTrades(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Broadcast trades ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), true);
        return 1;
    }

    /**
     * Prints the legendary-broadcast flag in the shared enabled/disabled form.
     */
    private static int getBroadcastLegendaries(CommandContext<class_2168> context) {
        boolean enabled = ModConfig.isBroadcastLegendaries();
        context.getSource().method_9226(() -> class_2561.method_43470("Broadcast legendaries: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), false);
        return 1;
    }

    /**
     * Stores the legendary-broadcast flag and confirms it.
     */
    private static int setBroadcastLegendaries(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setBroadcastLegendaries(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Broadcast legendaries ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), true);
        return 1;
    }

    /**
     * Prints the shiny-broadcast flag in the shared enabled/disabled form.
     */
    private static int getBroadcastShinies(CommandContext<class_2168> context) {
        boolean enabled = ModConfig.isBroadcastShinies();
        context.getSource().method_9226(() -> class_2561.method_43470("Broadcast shinies: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), false);
        return 1;
    }

    /**
     * Stores the shiny-broadcast flag and confirms it.
     */
    private static int setBroadcastShinies(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setBroadcastShinies(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Broadcast shinies ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), true);
        return 1;
    }

    /**
     * Reached through the "randompoolshiny" literal, so this handler is found by a different name
     * than the word players type.
     */
    private static int getRandomPoolShinyChance(CommandContext<class_2168> context) {
        boolean enabled = ModConfig.isRandomPoolShinyChance();
        context.getSource().method_9226(() -> class_2561.method_43470("Random pool shiny chance: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), false);
        return 1;
    }

    /**
     * Stores the random-pool shiny flag. The odds are a separate setting with their own
     * subcommand, and this toggle leaves them unchanged.
     */
    private static int setRandomPoolShinyChance(CommandContext<class_2168> context, boolean enabled) {
        ModConfig.setRandomPoolShinyChance(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Random pool shiny chance ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(enabled ? "enabled" : "disabled").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)), true);
        return 1;
    }

    /**
     * Prints the stored integer as a fraction: 4096 shows as "1/4096", and 1 shows as "1/1".
     */
    private static int getRandomPoolShinyOdds(CommandContext<class_2168> context) {
        int odds = ModConfig.getRandomPoolShinyOdds();
        context.getSource().method_9226(() -> class_2561.method_43470("Random pool shiny odds: ").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470("1/" + odds).method_27692(class_124.field_1068)), false);
        return 1;
    }

    /**
     * odds is limited to 1 through 100000, so the printed fraction never has a zero denominator.
     */
    private static int setRandomPoolShinyOdds(CommandContext<class_2168> context, int odds) {
        ModConfig.setRandomPoolShinyOdds(odds);
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Random pool shiny odds set to ").method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470("1/" + odds).method_27692(class_124.field_1068)), true);
        return 1;
    }

    /**
     * ModConfig.reload reports success as a boolean. On false the handler sends an error, returns
     * 0 and skips the confirmation. Only a true result produces "Config reloaded", sent with the
     * true flag like the setters.
     */
    private static int reloadConfig(CommandContext<class_2168> context) {
        if (!ModConfig.reload()) {
            context.getSource().method_9213(class_2561.method_43470("✖ Could not read the config file, the current settings stay"));
            return 0;
        }
        context.getSource().method_9226(() -> class_2561.method_43470("✓ Config reloaded").method_27692(class_124.field_1060), true);
        return 1;
    }
}
