/*
 * Holds the int IDs of 13 XML resources, entries 0 to 12 of type 0x14, starting at 0x7F140000 and
 * numbered consecutively in ASCII name order.
 */
package com.brataro.affirmations.myaffirmations;

public final class R$xml {
    
    public static final int advanced_pref = 2132017152;
    
    public static final int affirmation_widget_info = 2132017153;
    
    public static final int backup_pref = 2132017154;
    
    public static final int image_share_filepaths = 2132017155;
    
    public static final int import_export_pref = 2132017156;
    
    public static final int main_prefs = 2132017157;
    
    public static final int notification_prefs = 2132017158;
    
    public static final int notification_selection_pref = 2132017159;
    
    public static final int picture_pref = 2132017160;
    
    public static final int play_pref = 2132017161;
    
    public static final int provider_paths = 2132017162;
    
    public static final int ui_pref = 2132017163;
    
    /**
     * Entry 12, 0x7F14000C, is the last, so the 13 values end at 2132017164 with no gaps.
     */
    public static final int widget_pref = 2132017164;
    
    private R$xml() {
        super();
    }
}
