/*
 * Holds five doubles set once by the constructor, with no accessors; Serializable lets it go
 * through the Java object serialization used for the history file.
 */
package de.telrirel.mittercalc.Logic;

import java.io.Serializable;

/**
 * One solved equation of the history: the coefficients a, b and c and the unrounded roots.
 */
public class CalculationObject implements Serializable {
    private double a;
    private double b;
    private double c;
    private double x1;
    private double x2;

    public CalculationObject(double a, double b, double c, double x1, double x2){
        this.a = a;
        this.b = b;
        this.c = c;
        this.x1 = x1;
        this.x2 = x2;
    }
}
