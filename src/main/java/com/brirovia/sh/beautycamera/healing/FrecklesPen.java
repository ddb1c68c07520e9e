package com.brirovia.sh.beautycamera.healing;

/**
 * A thin yellow pen for small spots.
 */
public class FrecklesPen extends Pen {
    public FrecklesPen() {
        super(0x80FFFF00, 20);
    }
}
