/*
 * Fetches an order by UUID and a restaurant by integer id. Each call reports through its own
 * callback interface: the network response on success, or a Throwable with a message on failure.
 * Both callbacks carry only a response or an error, with nothing linking one call to the other.
 */
package app.order2;

import com.brabebex.sodexo.plusapplication.network.responses.OrderDetailResponse;
import com.brabebex.sodexo.plusapplication.network.responses.RestaurantDetailResponse;

import java.util.UUID;

public interface OrderService {
    void fetchOrderDetail(UUID orderUUID, OrderDetailCallback callback);

    void fetchRestaurantDetail(int restaurantId, RestaurantDetailCallback callback);

    interface OrderDetailCallback {
        void onOrderDetail(OrderDetailResponse orderDetailResponse);

        void onOrderDetailError(Throwable t, String message);
    }

    interface RestaurantDetailCallback {
        void onRestaurantDetail(RestaurantDetailResponse restaurantDetailResponse);

        void onError(Throwable t, String message);
    }
}
