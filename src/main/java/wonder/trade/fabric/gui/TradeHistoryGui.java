/*
 * Builds a 54-slot paged screen listing the player's past wonder trades, 28 per page. The
 * constructor fills every slot with a blank filler, places a back button and header, then calls
 * loadHistoryItems and updateNavigationButtons. The mutable page field is shared by both: the
 * previous and next button callbacks change it and re-run both methods, which re-read the history
 * from CobblemonWonderTrade on every redraw. Record entries show species, levels, shiny stars,
 * sender and time.
 */
package wonder.trade.fabric.gui;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.data.TradeHistory;

public class TradeHistoryGui extends SimpleGui {
    /**
     * Pattern yields month/day and 24-hour hour:minute, formatted in the JVM's default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd HH:mm");

    private final class_3222 player;
    private int page = 0;
    /**
     * Must equal the length of historySlots in loadHistoryItems, since page offsets are computed
     * from this value.
     */
    private static final int ITEMS_PER_PAGE = 28; // 4 rows of 7 items

    private class_2561 mm(String miniMessage) {
        // Delegates markup parsing to WonderTradeGui.mm, passing a value taken from the player's
        // world, so player must be set before any call.
        return WonderTradeGui.mm(miniMessage, player.method_37908().method_30349());
    }

    private class_2561 mmText(String format, Object... args) {
        // Arguments are substituted before parsing, so markup inside them is parsed too; this is
        // how the star tags in createHistoryElement's names get coloured.
        return mm(String.format(format, args));
    }

    public TradeHistoryGui(class_3222 player) {
        super(class_3917.field_17327, player, false);
        this.player = player;

        this.setTitle(mm("<gradient:#ffd36a:#ff9a3d><bold>Trade History</bold></gradient>"));

        // Runs after the player field is assigned because mm reads it.
        setupGui();
    }

    private void setupGui() {
        // Fill background
        for (int i = 0; i < 54; i++) {
            // Filler in all 54 slots; the buttons and history entries placed afterwards overwrite
            // specific indices.
            this.setSlot(i, new GuiElementBuilder(class_1802.field_8871)
                    .setName(class_2561.method_43473())
                    .hideTooltip()
                    .build());
        }

        // Back button
        this.setSlot(0, new GuiElementBuilder(class_1802.field_8107)
                .setName(mm("<gradient:#ff7b7b:#ff3d3d><bold>Back</bold></gradient>"))
                .addLoreLine(mm("<gray>Return to Wonder Trade</gray>"))
                .setCallback((index, type, action) -> WonderTradeGui.open(player))
                .build());

        // Header
        this.setSlot(4, new GuiElementBuilder(class_1802.field_8529)
                .setName(mm("<gradient:#ffd36a:#ff9a3d><bold>Your Trade History</bold></gradient>"))
                .addLoreLine(mm("<gray>View your recent trades</gray>"))
                .build());

        // History slots and navigation slots 48 to 50 do not overlap, so the two calls can run in
        // either order.
        loadHistoryItems();
        updateNavigationButtons();
    }

    private void loadHistoryItems() {
        TradeHistory history = CobblemonWonderTrade.getTradeHistory();
        TradeHistory.PlayerTradeHistory playerHistory = history.getHistory(player.method_5667());
        List<TradeHistory.TradeRecord> records = playerHistory.getRecords();

        // Clear content area
        int[] historySlots = {
                10, 11, 12, 13, 14, 15, 16,
                19, 20, 21, 22, 23, 24, 25,
                28, 29, 30, 31, 32, 33, 34,
                37, 38, 39, 40, 41, 42, 43
        };

        // Every content slot is reset first so a shorter page does not keep entries from the
        // previously shown page.
        for (int slot : historySlots) {
            this.setSlot(slot, new GuiElementBuilder(class_1802.field_8240)
                    .setName(class_2561.method_43473())
                    .hideTooltip()
                    .build());
        }

        // Add history items
        int startIndex = page * ITEMS_PER_PAGE;
        // With 30 records on page 1: start is 28, end is min(56, 30) = 30, so two records go into
        // slots 10 and 11.
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, records.size());

        for (int i = startIndex; i < endIndex; i++) {
            TradeHistory.TradeRecord record = records.get(i);
            int slotIndex = i - startIndex;
            // Cannot fail while ITEMS_PER_PAGE matches the array length, but keeps the index
            // inside historySlots.
            if (slotIndex < historySlots.length) {
                this.setSlot(historySlots[slotIndex], createHistoryElement(record));
            }
        }
    }

    private GuiElementBuilder createHistoryElement(TradeHistory.TradeRecord record) {
        // Shiny records get a yellow star tag, parsed later through mmText.
        String sentName = (record.sentShiny ? "<yellow>★</yellow> " : "") + record.sentSpecies;
        String receivedName = (record.receivedShiny ? "<yellow>★</yellow> " : "") + record.receivedSpecies;
        String dateStr = DATE_FORMAT.format(new Date(record.timestamp));

        // The title uses the bare species names with section-sign colour codes, while the lore
        // lines carry the star-marked names.
        return new GuiElementBuilder(class_1802.field_8407)
                .setName(class_2561.method_43470(record.sentSpecies + " §7-> §f" + record.receivedSpecies)
                        .method_27692(class_124.field_1068))
                .addLoreLine(mmText("<gradient:#9fd4ff:#5aa8ff>Sent: %1$s Lv.%2$d</gradient>", sentName, record.sentLevel))
                .addLoreLine(mmText("<gradient:#9fd4ff:#5aa8ff>Got: %1$s Lv.%2$d</gradient>", receivedName, record.receivedLevel))
                .addLoreLine(mmText("<gradient:#b8b8b8:#8c8c8c>From: %s</gradient>", record.fromPlayer))
                .addLoreLine(class_2561.method_43470(dateStr)
                        .method_27692(class_124.field_1063));
    }

    private void updateNavigationButtons() {
        TradeHistory history = CobblemonWonderTrade.getTradeHistory();
        TradeHistory.PlayerTradeHistory playerHistory = history.getHistory(player.method_5667());
        // 30 records give ceil(30 / 28.0) = 2 pages; no records give 0, which the indicator shows
        // as 1.
        int totalPages = (int) Math.ceil(playerHistory.getRecords().size() / (double) ITEMS_PER_PAGE);

        // Previous page
        if (page > 0) {
            // The previous button appears only when page > 0, so decrementing cannot go below
            // zero.
            this.setSlot(48, new GuiElementBuilder(class_1802.field_8107)
                    .setName(mm("<gradient:#ffe066:#f5b942><bold><- Previous Page</bold></gradient>"))
                    .setCallback((index, type, action) -> {
                        // Changes page, then redraws the entries and buttons so the indicator and
                        // button visibility match the new page.
                        page--;
                        loadHistoryItems();
                        updateNavigationButtons();
                    })
                    .build());
        } else {
            this.setSlot(48, new GuiElementBuilder(class_1802.field_8871)
                    .setName(class_2561.method_43473())
                    .hideTooltip()
                    .build());
        }

        // Page indicator
        this.setSlot(49, new GuiElementBuilder(class_1802.field_8407)
                .setName(mmText("<gradient:#ffffff:#cfcfcf>Page %d / %d</gradient>", page + 1, Math.max(1, totalPages)))
                .build());

        // Next page
        if (page < totalPages - 1) {
            // The next button appears only when a later page exists, e.g. page 0 of 2.
            this.setSlot(50, new GuiElementBuilder(class_1802.field_8107)
                    .setName(mm("<gradient:#ffe066:#f5b942><bold>Next Page -></bold></gradient>"))
                    .setCallback((index, type, action) -> {
                        page++;
                        loadHistoryItems();
                        updateNavigationButtons();
                    })
                    .build());
        } else {
            this.setSlot(50, new GuiElementBuilder(class_1802.field_8871)
                    .setName(class_2561.method_43473())
                    .hideTooltip()
                    .build());
        }
    }
}
