package com.brirovia.sh.beautycamera.healing;

// SKELETON: to be written (issue 6)
public class FrecklesPen extends Pen {
}
