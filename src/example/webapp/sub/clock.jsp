Sub clock <%= new java.util.Date() %>
