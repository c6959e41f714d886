/*
 * Picks integers at random, each with probability proportional to its weight; addNumber registers
 * a number or replaces its weight while keeping the running total that each draw is scaled
 * against.
 */
package com.solrizo.solrizo.utils;

import java.util.HashMap;
import java.util.Map;

public class DistributedRandomNumberGenerator {
    private Map<Integer, Double> weights;
    private double totalWeight;

    public  DistributedRandomNumberGenerator(){
        weights=new HashMap<Integer, Double>();
    }
    public void addNumber(int value, double weight) {
        if (weights.get(value) != null) {
            totalWeight -= weights.get(value);
        }
        weights.put(value, weight);
        totalWeight += weight;
    }

    public int getDistributedRandomNumber() {
        // Equals Math.random() times totalWeight, in [0, total); e.g. weights 1:1 and 2:3 with
        // draw 2.0 pass 1 (sum 1), return 2 (sum 4).
        double randomWeight = Math.random() / (1d / totalWeight);
        double d = 0.0;
        for (int i:weights.keySet()) {
            d += weights.get(i);
            if (randomWeight <= d) {
                return i;
            }
        }
        return 0;
    }
}
