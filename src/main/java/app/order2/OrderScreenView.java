package app.order2;

import base.BaseView;
import model.OrderDetailData;
import model.RestaurantDetailData;

public interface OrderScreenView  extends BaseView {
    void showOrder(OrderDetailData orderDetailData);

    void showRestaurant(RestaurantDetailData restaurantDetailData);
}
