/*
 * Screen contract on top of BaseView that shows an order's detail data and the detail data of a
 * restaurant.
 */
package app.order2;

import base.BaseView;
import models.OrderDetailData;
import models.RestaurantDetailData;

public interface OrderScreenView  extends BaseView {
    void showOrder(OrderDetailData orderDetailData);

    void showRestaurant(RestaurantDetailData restaurantDetailData);
}
