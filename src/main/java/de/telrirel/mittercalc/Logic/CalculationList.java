/*
 * Serializable holder for a growing list of calculations; getCalcList hands out the live list, so
 * edits through it change this object directly.
 */
package de.telrirel.mittercalc.Logic;

import java.io.Serializable;
import java.util.ArrayList;

public class CalculationList implements Serializable {
    private ArrayList<CalculationObject> calcList = new ArrayList<>();

    public ArrayList<CalculationObject> getCalcList(){
        return calcList;
    }

    public void addCalculation(CalculationObject calculationObject){
        calcList.add(calculationObject);
    }

    public void clearCalculations(){
        calcList.clear();

    }
}
