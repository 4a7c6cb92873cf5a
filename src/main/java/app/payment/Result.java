/*
 * Pairs a string value with a boolean flag; the index argument is dropped.
 */
package app.payment;

public class Result {
    public String value;
    public boolean flag;

    public Result(int index, String value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
