/*
 * Presenter contract that requests an order's detail by UUID and a restaurant's detail by integer
 * id.
 */
package app.order2;

import base.BasePresenter2;

import java.util.UUID;

public interface OrderView extends BasePresenter2 {
    void getOrderDetail(UUID orderUUID);

    void getRestaurantDetail(int restaurantId);
}
