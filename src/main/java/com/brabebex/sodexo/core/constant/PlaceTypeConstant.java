/*
 * Maps each place type to a display label, and every label equals the matching pass-name string in
 * ScreenConstant.
 */
package com.brabebex.sodexo.core.constant;

public enum PlaceTypeConstant {
    restaurantPass("Restaurant Pass"),
    giftMix("Gift Pass Karma"),
    giftMeal("Gift Pass Gıda"),
    giftWear("Gift Pass Giyim"),
    businessPass("Business Pass"),
    fuelPass("FuelPass");
    private final String menuName;


    PlaceTypeConstant(String name) {
        this.menuName = name;
    }

    public String getMenuName() {
        return menuName;
    }


}
