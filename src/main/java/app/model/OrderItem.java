package app.model;

public class OrderItem {
    public String categoryName, image, amount, date;

    /**
     * id is accepted but not stored; nothing reads it.
     */
    public OrderItem(String id, String categoryName, String image, String amount, String date) {
        this.categoryName = categoryName;
        this.image = image;
        this.amount = amount;
        this.date = date;
    }

}
