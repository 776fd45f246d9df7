<?php
// Stand-in for the app's server script MMP/sql.php, whose server can't be had.
// Runs the one SQL statement of the POST field MySQL on the local MariaDB database mmp,
// binding the values of P[] in order to its ? placeholders, and answers
// {"ResponseStatus": {"status", "message", "rows", "0": {COLUMN: value}, "1": ...}}.
// M and RMODE are sent by the app too; there is nothing to do with them here.

header('Content-Type: application/json');
mysqli_report(MYSQLI_REPORT_ERROR | MYSQLI_REPORT_STRICT);

$answer = ['status' => 'failure', 'message' => '', 'rows' => 0];
$rows = [];
try {
    $db = new mysqli('localhost', 'root', '', 'mmp');
    $db->set_charset('utf8mb4');
    $statement = $db->prepare($_POST['MySQL'] ?? '');
    $values = $_POST['P'] ?? [];
    if ($values) {
        $statement->bind_param(str_repeat('s', count($values)), ...$values);
    }
    $statement->execute();
    $result = $statement->get_result();
    if ($result) {
        while ($row = $result->fetch_assoc()) {
            $rows[] = $row;
        }
        $answer['message'] = 'Data found';
    } else {
        $answer['message'] = $statement->affected_rows . ' rows changed';
    }
    $answer['status'] = 'success';
} catch (mysqli_sql_exception $e) {
    $answer['message'] = $e->getMessage();
}
$answer['rows'] = count($rows);
foreach ($rows as $i => $row) {
    $answer[(string) $i] = $row;
}
echo json_encode(['ResponseStatus' => $answer]);
