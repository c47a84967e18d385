/*
 * Marks the password reminder presenter; it declares nothing beyond BasePresenter2.
 */
package forgotpassword;

import base.BasePresenter2;

public interface RemindPasswordPresenter extends BasePresenter2 {
}
