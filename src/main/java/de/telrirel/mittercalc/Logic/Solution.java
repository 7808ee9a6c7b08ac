/*
 * Result of one quadratic solve: two roots plus an Error telling whether they are valid. The roots
 * read 0.0 when the calculator reported an error.
 */
package de.telrirel.mittercalc.Logic;

public class Solution {
    private double solution1;
    private double solution2;
    private Error error;

    public void setSolution1(double solution1) {
        this.solution1 = solution1;
    }

    public void setSolution2(double solution2) {
        this.solution2 = solution2;
    }

    public double getSolution1() {
        return this.solution1;
    }

    public double getSolution2() {
        return this.solution2;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public Error getError(){
        return this.error;
    }
}
