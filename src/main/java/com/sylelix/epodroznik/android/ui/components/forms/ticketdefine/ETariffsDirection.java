package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine;

/**
 * Typ wyliczeniowy reprezentujący kierunek na biletach
 */
public enum ETariffsDirection {
    /**
     * Used when a tab's default tariff sets no direction.
     */
    ANY,
    THERE_ONLY,
    THERE_AND_BACK}
