/*
 * Holds one transition resource ID, 0x7F130000: package 0x7F, type 0x13, entry 0.
 */
package com.brataro.affirmations.myaffirmations;

public final class R$transition {
    
    public static final int shared_element_transation = 2131951616;
    
    private R$transition() {
        super();
    }
}
