package com.cydavia.game.popi.engine;

/** Tweens the floating scores: 2 = y; 3 = alpha, as TableAccessor does. */
public class LabelAccessor extends TableAccessor {
}
