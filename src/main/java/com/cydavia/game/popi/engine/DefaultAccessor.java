package com.cydavia.game.popi.engine;

/** Tweens the home screen's sliding buttons: 2 = y, as TableAccessor does. */
public class DefaultAccessor extends TableAccessor {
}
