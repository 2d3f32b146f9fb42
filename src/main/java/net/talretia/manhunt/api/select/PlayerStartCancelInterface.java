package net.talretia.manhunt.api.select;

import net.talretia.manhunt.api.communication.MHCancelInterface;

/**
 * Interface used to communicate with addons when a player
 * is started in game.
 */
public class PlayerStartCancelInterface extends MHCancelInterface {

    /**
     * Whether to cancel clearing inventory.
     */
    private boolean cancelClearInv = false;

    /**
     * Whether to cancel giving compass.
     */
    private boolean cancelGiveCompass = false;

    /**
     * Whether to cancel resetting player health.
     */
    private boolean cancelResetHealth = false;

    /**
     * Whether to cancel resetting player saturation.
     */
    private boolean cancelResetSaturation = false;

    /**
     * Whether to cancel resetting player food.
     */
    private boolean cancelResetFood = false;

    /**
     * Whether to cancel sending info in chat.
     */
    private boolean cancelInfoChat = false;

    /**
     * Whether to cancel sending info via title.
     */
    private boolean cancelInfoTitle = false;

    /**
     * Whether to cancel setting the player's
     * game mode.
     */
    private boolean cancelSetGm = false;

    /**
     * Every flag starts false, so each start step runs unless an addon sets its flag to true
     * before the start proceeds.
     */
    public boolean isCancelClearInv() {
        return cancelClearInv;
    }

    public void setCancelClearInv(boolean cancelClearInv) {
        this.cancelClearInv = cancelClearInv;
    }

    public boolean isCancelGiveCompass() {
        return cancelGiveCompass;
    }

    public void setCancelGiveCompass(boolean cancelGiveCompass) {
        this.cancelGiveCompass = cancelGiveCompass;
    }

    public boolean isCancelResetHealth() {
        return cancelResetHealth;
    }

    public void setCancelResetHealth(boolean cancelResetHealth) {
        this.cancelResetHealth = cancelResetHealth;
    }

    public boolean isCancelResetSaturation() {
        return cancelResetSaturation;
    }

    public void setCancelResetSaturation(boolean cancelResetSaturation) {
        this.cancelResetSaturation = cancelResetSaturation;
    }

    public boolean isCancelResetFood() {
        return cancelResetFood;
    }

    public void setCancelResetFood(boolean cancelResetFood) {
        this.cancelResetFood = cancelResetFood;
    }

    public boolean isCancelInfoChat() {
        return cancelInfoChat;
    }

    public void setCancelInfoChat(boolean cancelInfoChat) {
        this.cancelInfoChat = cancelInfoChat;
    }

    public boolean isCancelInfoTitle() {
        return cancelInfoTitle;
    }

    public void setCancelInfoTitle(boolean cancelInfoTitle) {
        this.cancelInfoTitle = cancelInfoTitle;
    }

    /**
     * Set before get here only by declaration order; the flag behaves like the others.
     */
    public void setCancelSetGm(boolean cancelSetGm) {
        this.cancelSetGm = cancelSetGm;
    }

    public boolean isCancelSetGm() {
        return cancelSetGm;
    }

}
