/*
 * Solves ax²+bx+c=0 with the quadratic formula and returns both roots with an error marker in a
 * Solution.
 */
package de.telrirel.mittercalc.Logic;

import android.content.Context;

public class QuadraticCalculator {

    public Solution calculate(double a,
                 double b,
                 double c,
                 Context appContext){

        Solution solution = new Solution();

        // A zero a would divide by zero, so no roots are computed and they stay 0.0.
        if(a==0){
            solution.setError(new Error("aiszero", true, appContext));
        }else{
            //calculates the discriminant of the quadratic formula
            double diskriminante = (b*b)-4*(a*c);
            double underTheLine = 2*a;
            //no Error
            if(!(diskriminante<0)) {

                double summandTob = Math.sqrt(diskriminante);

                double solution1X = (-b + summandTob) / underTheLine;
                double solution2X = (-b - summandTob) / underTheLine;

                solution.setSolution1(solution1X);
                solution.setSolution2(solution2X);
                solution.setError(new Error("noError", false, appContext));
            }else{
                solution.setError(new Error("sqrtNegative", true, appContext));
            }
        }
        return solution;
    }


}
