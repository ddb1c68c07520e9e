package com.brirovia.sh.beautycamera.healing;

/**
 * A wide red pen for moles.
 */
public class MolePen extends Pen {
    public MolePen() {
        super(0x80FF4040, 36);
    }
}
