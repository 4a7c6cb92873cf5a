/*
 * A serializable title with a list of Option entries; options stays null until assigned.
 */
package app.payment;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable {
   public String title;
   public ArrayList<Option> options;
}
