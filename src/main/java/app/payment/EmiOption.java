package app.payment;

/**
 * One EMI plan of a bank, as the gateway's getEmiOptions lists it.
 */
public class EmiOption {
    public String emiId, description;
    public double emiAmount, principalAmount, tenure, rateOfInterest, flatRate, discount, totalInterest, totalAmount;

    public double getTenure() {
        return tenure;
    }

    public double getInterestRate() {
        return rateOfInterest;
    }

    public double getInstalment() {
        return emiAmount;
    }

    public double getTotalCost() {
        return totalAmount;
    }
}
