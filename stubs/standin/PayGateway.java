package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the payment gateway (billing service) that api.PayApi calls: form-encoded POSTs
 * answered with JSON, state in memory. pay-request opens a random pay code for a sku and device
 * (READY_TO_PAY, or BEFORE_PAID with the code already paid for them); verify-payment answers
 * UNPAID unless a test's own markPaid call has marked that code paid. Nothing else marks a code.
 */
public class PayGateway extends HttpStandIn {

    /** Pay code to its order. */
    private final Map<String, Order> orders = new HashMap<>();

    public PayGateway(int port) {
        super(port);
    }

    @Override
    protected void addContexts(HttpServer server) {
        server.createContext("/pay-request", this::payRequest);
        server.createContext("/verify-payment", this::verifyPayment);
    }

    public synchronized boolean isPaid(String payCode) {
        Order order = orders.get(payCode);
        return order != null && order.paid;
    }

    /** For a test's own call only: marks an opened pay code paid. */
    public synchronized void markPaid(String payCode) {
        Order order = orders.get(payCode);
        if (order == null)
            throw new IllegalArgumentException("unknown pay code " + payCode);
        order.paid = true;
    }

    private void payRequest(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        if (form == null)
            return;
        String sku = form.get("sku");
        String deviceId = form.get("device_id");
        if (sku == null || deviceId == null) {
            sendJson(exchange, answer(true, "INVALID_REQUEST", null, "sku and device_id are required"));
            return;
        }
        sendJson(exchange, open(sku, deviceId));
    }

    private synchronized JsonObject open(String sku, String deviceId) {
        for (Map.Entry<String, Order> e : orders.entrySet()) {
            if (e.getValue().paid && e.getValue().matches(sku, deviceId))
                return answer(false, "BEFORE_PAID", e.getKey(), "already paid");
        }
        String payCode = UUID.randomUUID().toString().replace("-", "");
        orders.put(payCode, new Order(sku, deviceId));
        return answer(false, "READY_TO_PAY", payCode, "ready to pay");
    }

    private void verifyPayment(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        if (form == null)
            return;
        String payCode = form.get("pay_code");
        boolean paid;
        synchronized (this) {
            Order order = orders.get(payCode);
            paid = order != null && order.paid && order.matches(form.get("sku"), form.get("device_id"));
        }
        if (paid)
            sendJson(exchange, answer(false, "SUCCESSFUL_PAYMENT", payCode, "payment verified"));
        else
            sendJson(exchange, answer(true, "UNPAID", payCode, "not paid"));
    }

    /** The POSTed form fields, or null after answering 405 to another method. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return null;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readBody(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static JsonObject answer(boolean error, String status, String payCode, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        json.addProperty("status", status);
        json.addProperty("pay_code", payCode);
        json.addProperty("message", message);
        return json;
    }

    private static class Order {

        final String sku;
        final String deviceId;
        boolean paid;

        Order(String sku, String deviceId) {
            this.sku = sku;
            this.deviceId = deviceId;
        }

        boolean matches(String sku, String deviceId) {
            return this.sku.equals(sku) && this.deviceId.equals(deviceId);
        }
    }
}
