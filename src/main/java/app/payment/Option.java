/*
 * Serializable title, image and bankCode strings, so Group's options list can be serialized along
 * with it.
 */
package app.payment;

import java.io.Serializable;

public class Option implements Serializable {
    public String title, image, bankCode;
}
