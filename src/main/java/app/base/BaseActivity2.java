package app.base;

import c.b.h.a.m_2;

/**
 * Base of the wallet payment screen: an AppCompat activity with its Toolbar as action bar.
 */
public class BaseActivity2 extends m_2 {
}
