/*
 * Declares the home theme as BaseThemeImplH with nothing added.
 */
package app.major.theme;

import com.galbera.theme.BaseThemeImplH;

public class HomeThemeImpl extends BaseThemeImplH {
}
