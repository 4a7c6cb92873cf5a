/*
 * Pairs a name with a value; both stay null until assigned.
 */
package app.payment;

public class Credential {

    public String name, value;
}
