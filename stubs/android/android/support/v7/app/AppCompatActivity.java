// Stand-in for the support library's android.support.v7.app.AppCompatActivity.
package android.support.v7.app;

import c.b.h.a.m_2;

/** The same class as m_2 (its obfuscated name); callers hand either one where an m_2 is wanted. */
public class AppCompatActivity extends m_2 {
}
