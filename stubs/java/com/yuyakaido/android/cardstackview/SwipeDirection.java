// Stand-in for the card stack view library (not served by any registry here): which way a card
// was swiped off the stack.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
