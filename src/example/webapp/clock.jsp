Clock <%= new java.util.Date() %>
