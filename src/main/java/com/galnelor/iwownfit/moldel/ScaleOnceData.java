/*
 * Values are set once by the constructor and only read afterwards, as there are no setters.
 */
package com.galnelor.iwownfit.moldel;

/**
 * One reading of the body scale: weight (kg), fat and water (%), skeleton and muscle (kg),
 * calories (kcal) and the visceral fat level.
 */
public class ScaleOnceData {

    private float weight;
    private float fat;
    private float skeleton;
    private float muscle;
    private float water;
    /**
     * calories and visceral_fat are whole numbers, while the other five keep fractions.
     */
    private int calories;
    private int visceral_fat;

    /**
     * Takes five floats and then two ints, in this order; swapping two float arguments still
     * compiles.
     */
    public ScaleOnceData(float weight, float fat, float skeleton, float muscle, float water, int calories,
                         int visceral_fat) {
        this.weight = weight;
        this.fat = fat;
        this.skeleton = skeleton;
        this.muscle = muscle;
        this.water = water;
        this.calories = calories;
        this.visceral_fat = visceral_fat;
    }

    public float getWeight() {
        return weight;
    }

    public float getFat() {
        return fat;
    }

    public float getSkeleton() {
        return skeleton;
    }

    public float getMuscle() {
        return muscle;
    }

    public float getWater() {
        return water;
    }

    public int getCalories() {
        return calories;
    }

    public int getVisceral_fat() {
        return visceral_fat;
    }

    @Override
    public String toString() {
        // Lists every field by name, for example for a log line.
        return "ScaleOnceData{weight=" + weight + ", fat=" + fat + ", skeleton=" + skeleton + ", muscle=" + muscle
                + ", water=" + water + ", calories=" + calories + ", visceral_fat=" + visceral_fat + "}";
    }
}
