/*
 * Subclass of the support library FileProvider that adds no behaviour.
 */
package com.cydemex.partner.app;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
