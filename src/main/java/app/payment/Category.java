/*
 * Groups a title, description and image with an EmiOption list that starts empty.
 */
package app.payment;

import java.util.ArrayList;

public class Category {
    public String title;
    public String description;
    public String image;
    public ArrayList<EmiOption> items = new ArrayList<>();
}
